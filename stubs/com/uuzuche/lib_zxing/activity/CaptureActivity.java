// Stand-in for lib_zxing's CaptureActivity (a camera scanner: a device that cannot be had here): a
// plain screen holding a CaptureFragment; a code read is answered as the activity's result.
package com.uuzuche.lib_zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

public class CaptureActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(View.generateViewId());
		setContentView(container);
		CaptureFragment fragment = new CaptureFragment();
		fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
			@Override
			public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
				Intent data = new Intent();
				data.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
				data.putExtra(CodeUtils.RESULT_STRING, result);
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void onAnalyzeFailed() {
				Intent data = new Intent();
				data.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
				data.putExtra(CodeUtils.RESULT_STRING, "");
				setResult(RESULT_OK, data);
				finish();
			}
		});
		getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
	}
}
