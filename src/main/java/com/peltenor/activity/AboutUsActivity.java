package com.peltenor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.WebViewActivity;
import com.peltenor.tool.Config;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils2;

/**
 * Shows the app version and opens two info pages in a web view.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.a1j) TextView tvVersion;
	@BindView(R.id.a1k)RelativeLayout aboutFpt;
	@BindView(R.id.a1m)RelativeLayout disclaimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eu);
		setStatusBarColor(R.color.dh);
		// Binding must follow setContentView, or the annotated views are not found.
		ButterKnife.bind(this);

		showTitleWithBackground("关于我们", R.color.dh);
		// The version label is prefixed with the product name and "v".
		tvVersion.setText("发票通v" + AppUtils2.getVersionName(context));
		aboutFpt.setOnClickListener(this);
		disclaimer.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Both pages differ only in their title and the type query parameter, 0 here and 1
			// below.
			case R.id.a1k:{
				Bundle b = new Bundle();
				b.putString("title", "关于发票通");
				b.putString("url", Config.serverUrl("https://www.vendor.example/fpt-app/interfaces.do?mark=0606&type=0&version=4.5.2&releaseTime=2017-09-20"));
				// The web view reads the page from the "title" and "url" bundle keys.
				ActivityNavigator.navigate(AboutUsActivity.this, WebViewActivity.class, b);
				break;
			}

			case R.id.a1m:{
				Bundle b = new Bundle();
				b.putString("title", "免责声明");
				b.putString("url", Config.serverUrl("https://www.vendor.example/fpt-app/interfaces.do?mark=0606&type=1&version=4.5.2&releaseTime=2017-09-20"));
				ActivityNavigator.navigate(AboutUsActivity.this, WebViewActivity.class, b);
				break;
			}

			default:{
				break;
			}
		}
	}

}
