/*
 * Shows a guide layout and closes it when either button or the frame is tapped, or when the back
 * key is pressed. Every exit goes through finishs, which stores 1 under "Guide_CheckBarcode" in
 * the default shared preferences and then hands off to PageJumps.finish. onDestroy writes the same
 * value again.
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

//核对账单条形码
public class Guide_CheckBarcode_Activity extends BaseActivity implements View.OnClickListener {

	private Button btn_commit;
	private Context context;
	private Button btn_commit2;
	private FrameLayout fl_checkBarcode_num;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_checkbarcode);
		context = this;

		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit2 = (Button) findViewById(R.id.btn_commit2);
		fl_checkBarcode_num = (FrameLayout) findViewById(R.id.fl_checkBarcode_num);
		
		btn_commit.setOnClickListener(this);
		btn_commit2.setOnClickListener(this);
		fl_checkBarcode_num.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// *********************************百度统计
		LogUtil.v("base页面 恢复 onResume" + this);
		// Baidu page statistics expect each onResume call here to be matched by the
		// StatService.onPause call below for the same activity.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// *********************************百度统计
		LogUtil.v("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	
	@Override
	public void onClick(View view) {
		// All three views share this one listener, and every matching id leads to the same finishs
		// call.
		if (view.getId() == R.id.btn_commit) {
			finishs();
		}
		
		if (view.getId() == R.id.btn_commit2) {
			finishs();
		}
		
		if (view.getId() == R.id.fl_checkBarcode_num) {
			finishs();
		}
	}

	public void finishs() {
		// commit() writes synchronously on the calling thread, so the flag is stored before
		// PageJumps.finish runs.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_CheckBarcode", 1).commit(); 
		
		PageJumps.finish(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finishs();
		}
		// The flag is already written by this point; the key event is still passed to the base
		// class handler afterwards.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writing again here sets the flag however the activity is torn down, not only through
		// finishs; since the value is always 1, repeated writes change nothing.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_CheckBarcode", 1).commit(); 
	}
	
}
