/*
 * Shows a document fetched from the URL passed in as the downloadUrl extra. initData reads the
 * URL. initView adds a TbsReaderView to the tbsView container and starts the download. The
 * download callback hands the saved file to displayFile, which opens it in the reader when its
 * extension is accepted. The reader is stopped in onDestroy.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.TbsReaderView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.FileUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.io.File;

import okhttp3.Response;
import okhttp3.Call;

public class YunKeyShowPDFActivity extends BaseMvpActivity implements TbsReaderView.ReaderCallback {

    private TbsReaderView mTbsReaderView;
    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.iv_back)
    ImageView back;

    @BindView(R.id.image)
    ImageView image;

    /**
     * Not bound by annotation; it is looked up by id in initView and used only as the reader's
     * container.
     */
    RelativeLayout mRelativeLayout;

    private String downloadUrl;

    @OnClick(R.id.iv_back)
    void onBack() {
        finish();
    }

    @Override
    protected void initData() {
        downloadUrl = getIntent().getStringExtra("downloadUrl");
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_show_pdf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.invoice_detail));

        mTbsReaderView = new TbsReaderView(this, this);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
        // FILL_PARENT in both directions makes the reader cover the whole container.
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        initDoc();
    }

    /**
     * Saves into FileUtil.download under the fixed name testShow.pdf, so each download replaces
     * the previous file; the request is tagged with this activity.
     */
    private void initDoc() {

        Log.e("downloadUrl", downloadUrl);

        ((com.lzy.okgo.request.GetRequest) OkGo.get(downloadUrl).tag(this)).execute(new FileCallback(FileUtil.download, "testShow.pdf") {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onSuccess(File file, Call call, Response response) {

                // The path is plain string concatenation of FileUtil.download and the file name,
                // with no separator added, and the name alone decides the file type.
                displayFile(FileUtil.download + file.getName(), file.getName());
            }
        });
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * The bundle gives the reader the file path and FileUtil.tbsReaderTemp as its temp path;
     * openFile runs only when preOpen accepts the type.
     */
    private void displayFile(String savePath, String topbarName) {
        Bundle mBundle = new Bundle();
        mBundle.putString("filePath", savePath);
        mBundle.putString("tempPath", FileUtil.tbsReaderTemp);
        if (mTbsReaderView.preOpen(getFileType(topbarName), false)) {
            mTbsReaderView.openFile(mBundle);
        }
    }

    /**
     * Returns the text after the last dot, or an empty string for empty input or a name without a
     * dot; "testShow.pdf" gives "pdf" and "a.b.doc" gives "doc".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i > -1) {
            str = paramString.substring(i + 1);
        }
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbsReaderView.onStop();
    }

}
