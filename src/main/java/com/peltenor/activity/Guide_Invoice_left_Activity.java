/*
 * Displays the guide_add_left layout and dismisses it when its button or frame is tapped, or when
 * the back key is pressed. Each dismissal runs finishs, which stores 1 under "Guide_Add_Auto" in
 * the default shared preferences and then calls PageJumps.finish. onDestroy repeats the write.
 */
package com.peltenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.tool.PageJumps;

/**
 * 自动添加账单界面
 * 
 */
public class Guide_Invoice_left_Activity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Button btn_commit2;
	private FrameLayout fl_add_left;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_add_left);
		context = this;

		btn_commit2 = (Button) findViewById(R.id.btn_commit2);
		fl_add_left = (FrameLayout) findViewById(R.id.fl_add_left);
		
		btn_commit2.setOnClickListener(this);
		fl_add_left.setOnClickListener(this);
		
	}

	
	@Override
	public void onResume() {
		LogUtil.v("base页面 恢复 onResume" + this);
		super.onResume();
		// Paired with StatService.onPause so Baidu statistics can time the visit to this screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		LogUtil.v("base页面 暂停 onPause" + this);
		super.onPause();
		StatService.onPause(this);
	}

	
	@Override
	public void onClick(View view) {
		// Both registered views lead to the same finishs call, so the separate checks only tell
		// them apart.
		if (view.getId() == R.id.btn_commit2) {
			finishs();
		}
		
		if (view.getId() == R.id.fl_add_left) {
			finishs();
		}
	}

	public void finishs() {
		// Uses its own key, "Guide_Add_Auto", which differs from the keys the other guide screens
		// write; commit() finishes the write before the page is closed.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_Add_Auto", 1).commit(); 
		
		PageJumps.finish(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
			
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// The flag is saved first, then the event still goes to the base class handler.
			finishs();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the flag again so it is set even when the activity ends without passing through
		// finishs.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_Add_Auto", 1).commit(); 
	}

	
	
}
