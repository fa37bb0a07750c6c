/*
 * Opens a PDF stored on the device in a TbsReaderView that fills the pdf_container frame. The path
 * comes from the "pdfPath" string extra, or else from the path of the intent's data Uri. With
 * neither, or with no file at that path, a toast is shown and the screen closes before the reader
 * opens anything. Page statistics go to StatService on resume and pause, and the reader is stopped
 * when the activity is destroyed.
 */
package com.peltenor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ToastUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows an invoice's PDF, downloaded by the detail screen: the file named by the "pdfPath" extra,
 * or by the intent's file Uri, in the document reader.
 */
public class PDFActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

	/**
	 * Created in onCreate before any early return, so onDestroy always has a reader to stop.
	 */
	private TbsReaderView readerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		setStatusBarColor(R.color.dh);
		((TextView) findViewById(R.id.ea)).setText("查看发票PDF");
		ImageView back = (ImageView) findViewById(R.id.a1x);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The activity is its own reader callback, and its onCallBackAction does nothing with the
		// reader's actions.
		readerView = new TbsReaderView(this, this);
		((FrameLayout) findViewById(R.id.pdf_container)).addView(readerView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		String path = getIntent().getStringExtra("pdfPath");
		Uri uri = getIntent().getData();
		// The extra takes priority, and the Uri is used only when there is no extra; whichever
		// path results must name an existing local file for the check below to pass.
		if (path == null && uri != null) {
			path = uri.getPath();
		}
		if (path == null || !new File(path).exists()) {
			ToastUtil.show(this, "未找到相关文件");
			finish();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("filePath", path);
		// The reader is given the app's cache directory for its temporary files.
		bundle.putString("tempPath", getCacheDir().getAbsolutePath());
		// If preOpen refuses the "pdf" type, the screen stays open with an empty reader and a
		// toast.
		if (readerView.preOpen("pdf", false)) {
			readerView.openFile(bundle);
		} else {
			ToastUtil.show(this, "无法打开PDF文件");
		}
	}

	@Override
	public void onCallBackAction(Integer actionType, Object args, Object result) {
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the reader after the activity's own teardown.
		readerView.onStop();
	}
}
