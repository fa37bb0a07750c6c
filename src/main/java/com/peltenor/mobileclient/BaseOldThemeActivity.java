/*
 * Base activity for screens on the older theme. On creation it caches the context and application
 * and removes the window title. On API 19 and above it also makes the status bar translucent and
 * paints a tint behind it. Subclasses colour their bars through initTitle and setStatusBarColor,
 * and the back key is reported to ActivityNavigator.
 */
package com.peltenor.mobileclient;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.StatusBarHelper;

public class BaseOldThemeActivity extends FragmentActivity {
	public Context context;
	public MainApplication app;
	public StatusBarHelper statusBarTinter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (MainApplication) getApplication();
		// requestWindowFeature must run before any content is set, so subclasses have to call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Below API 19 statusBarTinter stays null, so setStatusBarColor does nothing there.
		if (android.os.Build.VERSION.SDK_INT > 18) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarTinter = new StatusBarHelper(this);
			statusBarTinter.setStatusBarTintEnabled(true);
			statusBarTinter.setNavigationBarTintEnabled(false);
			statusBarTinter.setStatusBarTintColor(getResources().getColor(R.color.dh));
		}
	}

	/** The title bar's (include_title_tv) title, on a bar of the colour given (a colour resource). */
	public void initTitle(String title, int colorRes) {
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(title);
		((View) titleView.getParent()).setBackgroundResource(colorRes);
	}

	/** The status bar's colour (a colour resource), where it can be tinted. */
	public void setStatusBarColor(int colorRes) {
		if (statusBarTinter != null) {
			statusBarTinter.setStatusBarTintColor(getResources().getColor(colorRes));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ActivityNavigator.backByKey(BaseOldThemeActivity.this);
			break;
		default:
			break;
		}
		// The back key still reaches super after ActivityNavigator.backByKey, so the default back
		// handling runs as well.
		return super.onKeyDown(keyCode, event);
	}
}
