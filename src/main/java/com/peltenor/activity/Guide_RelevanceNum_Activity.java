/*
 * Shows the guide_relevancenum layout, which closes on a tap of its image or its layout, or on the
 * back key. Each close runs finishs, which stores 1 under "Guide_RelevanceNum" in the default
 * shared preferences and then calls PageJumps.finish; onDestroy writes it again. onCreate also
 * logs what the device reports about its back, home and menu keys, along with the full display
 * size from getDpi. Nothing in the class acts on those logged values.
 */
package com.peltenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.tool.PageJumps;

import java.lang.reflect.Method;

//关联卡信息
public class Guide_RelevanceNum_Activity extends BaseActivity implements View.OnClickListener {
	
	private ImageView btn_commit;
	private Context context;
	private LinearLayout fl_rele_num;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_relevancenum);
		context = this;
		
		btn_commit = (ImageView) findViewById(R.id.btn_commit);
		fl_rele_num = (LinearLayout) findViewById(R.id.fl_rele_num);
		
		btn_commit.setOnClickListener(this);
		fl_rele_num.setOnClickListener(this);
		
		// deviceHasKey reports whether any attached keyboard can generate the key code. The branch
		// below logs one message when either key is missing and another when both are present.
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		
		
		
		if (!hasBackKey || !hasHomeKey) {
			LogUtil.e("有虚拟------："+hasBackKey+hasHomeKey);
		}else {
			LogUtil.e("没有虚拟------："+hasBackKey+hasHomeKey);
		}
		
		// If getDpi fails it returns null, and the concatenation logs the text "null" rather than
		// throwing.
		LogUtil.e("底部高度----------："+getDpi());

		// hasPermanentMenuKey is true only when the device reports a hardware menu key; the result
		// is logged and nowhere else used.
		LogUtil.e("是否有虚拟键----------："+ViewConfiguration.get(context).hasPermanentMenuKey());
		
	}
	
	@Override
	public void onResume() {
		LogUtil.v("base页面 恢复 onResume" + this);
		super.onResume();
		// Paired with StatService.onPause so Baidu statistics see a matched visit.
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
		if (view.getId() == R.id.btn_commit) {
			finishs();
		}
		if (view.getId() == R.id.fl_rele_num) {
			finishs();
		}
	}
	
	public void finishs() {
		// commit() finishes the write synchronously, before PageJumps.finish is called.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_RelevanceNum", 1).commit();
		
		PageJumps.finish(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finishs();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saving again here makes the flag set even when the activity ends without going through
		// finishs.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Guide_RelevanceNum", 1).commit();
	}
	
	// Real screen resolution as "width*height", read via reflection
	private String getDpi(){
		
		// Stays null if the reflective call throws, and is returned unchanged in that case.
		String dpi = null;
		Display display = getWindowManager().getDefaultDisplay();  
		DisplayMetrics dm = new DisplayMetrics();  
		Class c;  
		try {  
		    c = Class.forName("android.view.Display");  
		    // Looking up getRealMetrics by name avoids a compile-time reference. On platforms that
		    // lack the method, getMethod throws, and the catch below absorbs it.
		    Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);  
		    method.invoke(display, dm);  
		    // getRealMetrics fills dm with the whole display size, including any system bars. A
		    // 1080 by 1920 display, for example, yields "1080*1920".
		    dpi=dm.widthPixels+"*"+dm.heightPixels;
		} catch (Exception e) {  
		    e.printStackTrace();  
		} 
		
		return dpi;
	}
}
