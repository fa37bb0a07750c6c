/*
 * Displays the guide_add layout and closes it through finishs when a registered view is clicked or
 * the back key is pressed. finishs stores 1 under "Guide_Add" in the default shared preferences
 * and then calls PageJumps.finish. onDestroy stores the same value again.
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

//添加账单
public class Guide_Invoice_right_Activity extends BaseActivity implements View.OnClickListener {

	private Button btn_commit;
	private Context context;
	private Button btn_commit2;
	private FrameLayout fl_add;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_add);
		context = this;

		btn_commit2 = (Button) findViewById(R.id.btn_commit2);
		fl_add = (FrameLayout) findViewById(R.id.fl_add);
		
		// Only these two views get the listener, so the clicks handled in onClick come from them.
		btn_commit2.setOnClickListener(this);
		fl_add.setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		LogUtil.v("base页面 恢复 onResume" + this);
		super.onResume();
		// Paired with StatService.onPause below so Baidu statistics see a matched visit.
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
		// Each matching id ends in the same finishs call, so the checks differ only in which view
		// triggered it.
		if (view.getId() == R.id.btn_commit) {
			finishs();
		}
		
		if (view.getId() == R.id.btn_commit2) {
			finishs();
		}
		
		if (view.getId() == R.id.fl_add) {
			finishs();
		}
	}

	public void finishs() {
		// commit() stores the "Guide_Add" flag synchronously before PageJumps.finish is called.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_Add", 1).commit(); 
		PageJumps.finish(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// The flag is saved first, and then the event still reaches the base class handler.
			finishs();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes the flag again so it is set on every teardown path; the value is always 1, so a
		// repeat changes nothing.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_Add", 1).commit(); 
	}
	
}
