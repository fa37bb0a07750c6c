/*
 * Shows the phone number passed in the launching intent and, when the unbind button is pressed,
 * sends an unbind request on a StringThread with the session's member id and token while a loading
 * dialog is shown. The reply is handled in myHandler under message code 412, the same code given
 * to st.start. There the XML is parsed, and on reply code "0000" the number is removed from the
 * session's mobile list before the screen closes. The activity registers itself with the
 * application in onCreate and removes itself in onDestroy.
 */
package com.peltenor.mobileclient;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.bean.Root;
import com.peltenor.util.UserSession;
import com.peltenor.tool.ProgressDialogUtil;
import com.peltenor.tool.StringThread;
import com.peltenor.tool.XmlPacket;

import java.util.HashMap;
import java.util.Map;

public class UnbindPhoneActivity extends Activity implements View.OnClickListener{
	private MainApplication app;
	private TextView textphone;
	private Button back,btnunbind;
	private ProgressDialogUtil dialogUtil;
	private Dialog dialogshow;
	private StringThread st;
	private XmlPacket packet;
	private UserSession mainConstant;
	private String phone,member_id,token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbind_phone);
		app = MainApplication.getInstance();
		app.addActivity(this);
		dialogUtil = new ProgressDialogUtil();
		st = new StringThread(this);
		packet = new XmlPacket();
		mainConstant = UserSession.newInstance();
		member_id = mainConstant.getmember_id();
		// Member id and token are read once here, so a later change to the session is not seen by
		// this screen.
		token = mainConstant.getToken();
		
		((TextView) findViewById(R.id.title_tv)).setText("解除关联");
		back = (Button) findViewById(R.id.back_btn);
		back.setVisibility(android.view.View.VISIBLE);
		back.setOnClickListener(this);
		textphone=(TextView)findViewById(R.id.phonetextunbindphone);
		btnunbind=(Button)findViewById(R.id.unbindbtn);
		btnunbind.setOnClickListener(this);
		// The number comes from the "phone" extra of the launching intent and is reused as the
		// "mobile" request field and for matching in the session list.
		phone=getIntent().getStringExtra("phone");
		textphone.setText(phone);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		//返回键操作
		case R.id.back_btn:
			finish();
			break;
		case R.id.unbindbtn:
			dialogshow = ProgressDialogUtil.createLoadingDialog(this,
					"请稍后，加载中...");
			dialogshow.show();
			Map<String, String> map=new HashMap<String, String>();
			map.put("mark", "0412");
			map.put("member_id", member_id);
			map.put("token", token);
			map.put("mobile", phone);
			// 412 must match the case in myHandler, or the reply is ignored and the dialog stays
			// up.
			st.start(map, 412);
			break;
		default:
			break;
		}
	}
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			// 判断发送的消息
			switch (msg.what) {
			case 412:
				// The dialog is dismissed before the reply is checked, so it closes on every
				// outcome.
				if (dialogshow.isShowing()) {
					dialogshow.dismiss();
				}
				String s = st.getstringxml();
				if (s != null && !s.equals("")) {
					Root root=packet.parseQueryDetailXml_(s);
					if (root.getHead()!=null&&root.getHead().getService()!=null) {
						// A reply code other than "0000" shows no message and leaves the screen
						// open.
						if(root.getHead().getService().getReplyCode().equals("0000")){
							for(int i=0;i<mainConstant.getMobileslist().size();i++){
								String mobile=(String) mainConstant.getMobileslist().get(i);
								if(phone.equals(mobile)){
									// This updates the shared session list, so other screens
									// reading it no longer see the number.
									mainConstant.getMobileslist().remove(i);
								}
							}
							Toast.makeText(UnbindPhoneActivity.this, root.getHead().getService().getReplyMsg(), Toast.LENGTH_SHORT).show();
							finish();
						}
					}else{
						Toast.makeText(UnbindPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(UnbindPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		}
	};
}
