/*
 * Runs the "more" settings screen: a customer-service dial, web pages shown through
 * WebViewActivity, a version check and logout. Worker threads report to the shared handler through
 * message codes. Codes 3 and 4 set the version tip after the check in onCreate. Codes 1 and 0
 * re-enable the update row after a manual check, and 0 also opens a dialog. Logout sends mark 0103
 * through StringThread, and code 103 parses the reply with XmlPacket; on "0000" it clears the
 * stored login data and session fields, then closes the screen.
 */
package com.peltenor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.WebViewActivity;
import com.peltenor.util.UserSession;
import com.peltenor.tool.NetworkInfoUtil;
import com.peltenor.tool.PageJumps;
import com.peltenor.tool.ProgressDialogUtil;
import com.peltenor.tool.StringThread;
import com.peltenor.util.ToastUtil;
import com.peltenor.tool.UpdateVersion;
import com.peltenor.tool.XmlPacket;

import java.util.HashMap;
import java.util.Map;

public class PersonalActivity_More extends BaseActivity implements View.OnClickListener {
	private RelativeLayout aboutLayout, disLayout,serLayout,updateLayout,introduceLayout;
	private Button fragment_personal_siginout;
	private Context context;
	private String version;
	private Dialog dialogshow;
	/**
	 * Shared session object: onResume reads from it and a successful logout blanks its fields.
	 */
	private UserSession mainConstant;
	private StringThread st;
	private XmlPacket packet;
	/**
	 * Copies of the session values, refreshed in each onResume; the logout request sends member_id
	 * and token as they stood at the last resume.
	 */
	private String member_id, nick, tel, name,token;
	private TextView tv_versionTip,title_tv;
	/**
	 * Set in initView from login_preferences_qw: QQ if the "QQ" entry is non-empty, otherwise
	 * Wechat if the "Wechat" entry is non-empty, otherwise it stays null.
	 */
	private Platform palt = null;
	private SharedPreferences shareprefs = null;
	private ImageView title_back_iv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_personal_more);
		mainConstant = UserSession.newInstance();
		context = this;
		initView();
		
		final UpdateVersion uVersion =new UpdateVersion(context);
		// The version check runs off the main thread and reports only through handler messages,
		// since views can only be touched on the UI thread.
		new Thread(new Runnable(){
		@SuppressLint("NewApi")
			@Override
			public void run() {
			// The result map's "state" must be present; "0" posts 3 (the up-to-date tip), and any
			// other value posts 4 (the new-version tip).
			if(uVersion.isNeedUpdateInstructions(context.getResources().getString(R.string.apkpath)+uVersion.VERSIONFILE).get("state").equals("0")){
			 handler.sendEmptyMessage(3);
			}else{
			  handler.sendEmptyMessage(4);
			}
		 }
		
		}).start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		member_id = mainConstant.getmember_id();
		tel = mainConstant.getMobile();
		nick = mainConstant.getNick_name();
		name = mainConstant.getName();
		token = mainConstant.getToken();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initView() {
		title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText("更多");
		title_back_iv= (ImageView) findViewById(R.id.title_back_iv);
		title_back_iv.setVisibility(View.VISIBLE);
		title_back_iv.setOnClickListener(this);
		
		serLayout = ((RelativeLayout) findViewById(R.id.fragment_personal_ccservice));
		aboutLayout = (RelativeLayout) findViewById(R.id.fragment_personal_about);
		introduceLayout = (RelativeLayout) findViewById(R.id.fragment_personal_introduce);
		disLayout = (RelativeLayout) findViewById(R.id.fragment_personal_disclaimer);
		updateLayout=(RelativeLayout) findViewById(R.id.fragment_personal_update);
		fragment_personal_siginout = (Button) findViewById(R.id.fragment_personal_siginout);
		fragment_personal_siginout.setOnClickListener(this);
		tv_versionTip = (TextView) findViewById(R.id.tv_versionTip);


		shareprefs = getSharedPreferences("login_preferences_qw",
				Context.MODE_PRIVATE);
		String platName_QQ = shareprefs.getString("QQ", "");
		String platName_Wechat = shareprefs.getString("Wechat", "");
		if(!TextUtils.isEmpty(platName_QQ))
		{			
			this.palt = ShareSDK.getPlatform( this, QQ.NAME);
		}else{
			if(!TextUtils.isEmpty(platName_Wechat)){
			  this.palt = ShareSDK.getPlatform( this, Wechat.NAME);
		   }
		}
		
		// With no member id at view creation the logout button is disabled and restyled, so the
		// logout branch needs a logged-in session.
		if (TextUtils.isEmpty(mainConstant.getmember_id())) {
			fragment_personal_siginout.setEnabled(false);
			fragment_personal_siginout.setBackgroundResource(R.drawable.btn_enabled);
		}
		serLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		disLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		mainConstant = UserSession.newInstance();
		// st is shared with the handler: the logout branch starts it and case 103 reads its
		// response with getstringxml.
		st = new StringThread(this);
		packet = new XmlPacket();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_personal_ccservice:
			Intent serviceintent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:0000-00000000"));
			startActivity(serviceintent);
			break;
		case R.id.fragment_personal_about:
			Bundle webBundle = new Bundle();
			webBundle.putString("title", "关于发票通");
			webBundle.putString("url", UserSession.URL + "?mark=0606"
					+ "&type=0");
			PageJumps.PageJumps(this, WebViewActivity.class, webBundle);
			break;
		case R.id.fragment_personal_introduce:
			Bundle webBundleIntroduce = new Bundle();
			webBundleIntroduce.putString("title", "更新介绍");
			webBundleIntroduce.putString("url", UserSession.URL + "?mark=0606"
					+ "&type=3");
			PageJumps.PageJumps(this, WebViewActivity.class, webBundleIntroduce);
			break;
		case R.id.fragment_personal_disclaimer:
			Bundle dutystateintent = new Bundle();
			dutystateintent.putString("title", "免责声明");
			dutystateintent.putString("url", UserSession.URL + "?mark=0606"
					+ "&type=1");
			PageJumps.PageJumps(this, WebViewActivity.class, dutystateintent);
			break;
		case R.id.fragment_personal_update:
			// The row is made unclickable and dimmed to alpha 80 of 255 until the handler's case 1
			// or 0 restores it, which blocks a second check while one is running.
			updateLayout.setClickable(false);
			updateLayout.getBackground().setAlpha(80);
			final UpdateVersion update =new UpdateVersion(context);
			
			new Thread(new Runnable(){

			@SuppressLint("NewApi")
				@Override
				public void run() {
				if(update.isAutoUpdate()){
				 handler.sendEmptyMessage(1);
				}else{
				  //没有更新
					version=update.getReturnStr();
				  handler.sendEmptyMessage(0);
				}
			 }
			
			}).start(); 
		break;
		case R.id.fragment_personal_siginout:		
				// The loading dialog is created only when a connection exists, and case 103
				// dismisses it; without a connection no request is sent and dialogshow is left as
				// it was.
				if (NetworkInfoUtil.isNetworkConnected(context)) {
					dialogshow = ProgressDialogUtil.createLoadingDialog(context, "请稍后，注销中...");
					dialogshow.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("mark", "0103");
					map.put("member_id", member_id);
					map.put("token", token);
					// The code 103 passed here is the what value that handleMessage receives when
					// the request completes.
					st.start(map, 103, null, context, handler);
				
				} else {
					ToastUtil.showToast(context, R.string.no_net);
				}
				// Removing the third-party account runs whether or not the request was sent, and
				// any exception from it is caught and ignored.
				try {
					if(palt!=null)
					{
						if (palt.isValid()) {
							palt.removeAccount(true);
						}
					}
				} catch (Exception e) {					
				}
			break;
		case R.id.title_back_iv:
			PageJumps.finish(this);
			break;
		}
	}
	
	/**
	 * This Handler is created during construction on the main thread, so handleMessage runs on the
	 * UI thread and may update views for the worker threads.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 103:
				if (dialogshow.isShowing()) {
					dialogshow.dismiss();
				}
				String data=st.getstringxml();
				// A null or empty response is handled like a malformed packet and shows
				// error_packet2.
				if (data != null && !data.equals("")) {
					packet = new XmlPacket();
					Root root = packet.parseQueryDetailXml_(data);
					if (root.getHead() != null && root.getHead().getService() != null) {
						// The reply code "0000" counts as success; any other code shows the
						// server's reply message and leaves the session unchanged.
						if (root.getHead().getService().getReplyCode().equals("0000")) {
							Toast.makeText(context, root.getHead().getService().getReplyMsg(),Toast.LENGTH_SHORT).show();
							// The password is removed but the rest of login_preferences is kept.
							// Session fields in UserSession are blanked, so other screens read
							// the user as logged out.
							SharedPreferences shared = context.getSharedPreferences("login_preferences",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();// 获取编辑器
							editor.remove("password");//清空密码
							editor.commit();// 提交修改
							mainConstant.setmember_id("");
							mainConstant.setName("");
							mainConstant.setToken("");
							mainConstant.setHeadImg("");
							
							// Removing the QQ and Wechat entries means the next initView finds
							// both empty and leaves palt null.
							SharedPreferences shared_qw = context.getSharedPreferences("login_preferences_qw",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor_qw = shared_qw.edit();// 获取编辑器
							editor_qw.remove("imgBaseStr_url");
							editor_qw.remove("Wechat");
							editor_qw.remove("QQ");

							editor_qw.commit();// 提交修改
							
							PageJumps.finish(context);
							
						} else {
							Toast.makeText(context, root.getHead().getService().getReplyMsg(),Toast.LENGTH_SHORT).show();
						}

					} else {
						ToastUtil.showToast(context, R.string.error_packet2);
					}

				} else {
					ToastUtil.showToast(context, R.string.error_packet2);
				}
				break;
			// Codes 4 and 3 come from the check started in onCreate and only change the tip text.
			case 4:
				tv_versionTip.setText("发现新版本，请升级");
				break;
			case 3:			
				tv_versionTip.setText("已经是最新版本");
				break;
			// Code 1 means isAutoUpdate returned true; here only the row is restored.
			case 1:
				updateLayout.setClickable(true);
				updateLayout.getBackground().setAlpha(255);				
				break;
			case 0:
				updateLayout.setClickable(true);
				updateLayout.getBackground().setAlpha(255);
				// The shared dialoghint layout is reused, with its image and cancel area hidden so
				// that only the confirm area, which dismisses the dialog, remains.
				final Dialog dialog = new Dialog(context,R.style.loading_dialog);								
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialoghint);
				RelativeLayout relativeconfirm=(RelativeLayout) window.findViewById(R.id.relativeconfirm);
				RelativeLayout relativecancle=(RelativeLayout) window.findViewById(R.id.relativecancle);
				ImageView iamgedconfirm=(ImageView) window.findViewById(R.id.imagedialoghint);
				iamgedconfirm.setVisibility(View.GONE);
				relativecancle.setVisibility(View.GONE);		
				TextView dialoghinttitle=(TextView) window.findViewById(R.id.dialoghinttitle);
				TextView dialoghinVersion=(TextView) window.findViewById(R.id.dialoghinVersion);
				dialoghinttitle.setText("已经是最新版本了");
				dialoghinVersion.setText(version);
				relativeconfirm.setOnClickListener(new View.OnClickListener() {
			            	@Override
							public void onClick(View v) {
								dialog.dismiss();								
							}           	
			            });
				break;
			}
		}
	};

}
