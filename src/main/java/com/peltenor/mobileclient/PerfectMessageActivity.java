/*
 * Loads, edits and saves the member's profile (nickname, real name, email, sex) through
 * StringThread requests handled by myHandler. On creation, if the network is up, it shows a
 * loading dialog and requests the current profile (mark 0506, member id and token); case 506 fills
 * the fields and checks a sex radio button, which through onCheckedChanged also sets intsex. Save
 * checks the fields, sends them with intsex (mark 0503), and on reply code 0000 case 503 stores
 * completion state, names and score in UserSession before finishing. The activity is registered
 * with MainApplication in onCreate and removed in onDestroy.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.tool.HttpURLConnectRequest;
import com.peltenor.util.UserSession;
import com.peltenor.tool.NetworkInfoUtil;
import com.peltenor.tool.ProgressDialogUtil;
import com.peltenor.tool.StringThread;
import com.peltenor.tool.XmlPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//个人信息完善界面
public class PerfectMessageActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private Button back,save;// 返回,保存
	private MainApplication app;
	private ProgressDialogUtil dialogUtil;
	private HttpURLConnectRequest http;
	private StringThread st;
	private XmlPacket packet;
	private UserSession mainConstant;
	private Dialog dialogshow;

	private EditText nicknametext, nameText, emailtext;
	private LinearLayout linearLayoutok, linearLayoutnone;
	private RadioGroup group;
	RadioButton radio;
	String nickname, name, email, sexs;
	private String sex, is_complete, member_id,token;
	/**
	 * Sex code sent on save: 1 for the label 男, 2 for any other label; 1 until a radio button is
	 * checked.
	 */
	int intsex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.perfect_message);
		app = MainApplication.getInstance();
		// Paired with removeActivity in onDestroy, so the application's list holds this activity
		// only while it is alive.
		app.addActivity(this);
		dialogUtil = new ProgressDialogUtil();
		http = new HttpURLConnectRequest(this);
		st = new StringThread(this, http);
		packet = new XmlPacket();
		mainConstant = UserSession.newInstance();
		// Member id and token are read once here and sent unchanged with both the 0506 load and
		// the 0503 save.
		member_id = mainConstant.getmember_id();
		token = mainConstant.getToken();
		is_complete = mainConstant.getIs_complete();
		back = (Button) findViewById(R.id.perfectmessagetitle).findViewById(
				R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		linearLayoutok = (LinearLayout) findViewById(R.id.linearlayoutmessageok);
		linearLayoutnone = (LinearLayout) findViewById(R.id.linearlayoutmessagenone);
		((TextView) findViewById(R.id.perfectmessagetitle).findViewById(
				R.id.title_tv)).setText("个人信息完善");
		save = (Button) findViewById(R.id.perfectmessagetitle).findViewById(
				R.id.next_btn);
		save.setVisibility(View.VISIBLE);
		save.setText("保存");
		save.setOnClickListener(this);
		nicknametext = (EditText) findViewById(R.id.nickname);
		nameText = (EditText) findViewById(R.id.nameedittext);
		group = (RadioGroup) findViewById(R.id.radioGroup1);
		group.setOnCheckedChangeListener(this);
		emailtext = (EditText) findViewById(R.id.mailbox);
		// Without a network no load request is made and no dialog is created, so the fields start
		// empty.
		if(NetworkInfoUtil.isNetworkConnected(this)){
			dialogshow = ProgressDialogUtil.createLoadingDialog(this, "请稍后，加载中...");
			dialogshow.show();
			Map<String,String> param = new HashMap<String,String>();
			param.put("mark", "0506");
			param.put("member_id", member_id);
			param.put("token", token);
			st.start(param, 506);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			String r = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			Pattern p = Pattern.compile(r);
			nickname = nicknametext.getText().toString();
			name = nameText.getText().toString();
			email = emailtext.getText().toString();

			// Checks run in order and only the first failing field's message is shown.
			if (nickname.trim().length() <= 0) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			} else if (name.trim().length() <= 0) {
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			} else if (email.trim().length() < 1) {
				Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			} else if (email.trim().length() > 0) {// 判断邮箱格式
				Matcher m = p.matcher(email);
				if (m.matches()) {
					if(NetworkInfoUtil.isNetworkConnected(this)){
						dialogshow = ProgressDialogUtil.createLoadingDialog(this, "请稍后，保存中...");
						dialogshow.show();
						Map<String,String> param = new HashMap<String,String>();
						param.put("mark", "0503");
						param.put("member_id", member_id);
						param.put("token", token);
						param.put("nick_name", nickname);
						param.put("real_name", name);
						// Sent as the string "1" or "2".
						param.put("sex",  intsex+"");
						param.put("email", email);
						st.start(param, 503);
					}else{
						Toast.makeText(this, "无网络连接，请检查网络", Toast.LENGTH_SHORT)
						.show();
					}
					
				} else {
					Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				}
			}

			break;

		default:
			break;
		}

	}

	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 503:
				if (dialogshow.isShowing()) {
					dialogshow.dismiss();
				}
				String xml = st.getstringxml();
				if (xml != null && !xml.equals("")) {
					Root root = new Root();
					root = packet.parseQueryDetailXml_(xml);
					if (root.getHead() != null
							&& root.getHead().getService() != null) {
						if (root.getHead().getService().getReplyCode()
								.equals("0000")) {
						
							// Completion flag and score come from the first item of the first item
							// list in the response body.
							mainConstant.setIs_complete(root.getBody().getItems().get(0).getItem().get(0).get("is_complete"));
							// Names are stored from what the user typed, not from the response.
							mainConstant.setReal_name(name);
							mainConstant.setNick_name(nickname);
							mainConstant.setScore(root.getBody().getItems().get(0).getItem().get(0).get("score"));
							Toast.makeText(
									PerfectMessageActivity.this,
									root.getHead().getService().getReplyMsg(),
									Toast.LENGTH_SHORT).show();
							finish();

						} else {
							Toast.makeText(PerfectMessageActivity.this,
									root.getHead().getService().getReplyMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(PerfectMessageActivity.this,
								"服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PerfectMessageActivity.this,
							"服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 506:
				if (dialogshow.isShowing()) {
					dialogshow.dismiss();
				}
				String xml2 = st.getstringxml();
				if (xml2 != null && !xml2.equals("")) {
					Root root = new Root();
					root = packet.parseQueryDetailXml_(xml2);
					if (root.getHead() != null
							&& root.getHead().getService() != null) {
						if (root.getHead().getService().getReplyCode()
								.equals("0000")) {
							// Only the first item of the first item list is used to fill the form.
							Item item = root.getBody().getItems().get(0).getItem().get(0);
							nicknametext.setText(item.get("nick_name"));
							nameText.setText(item.get("real_name"));
							emailtext.setText(item.get("email"));
							// A sex of "1" checks radio0 and any other value checks radio1;
							// checking fires onCheckedChanged, which sets intsex from that
							// button's label, so the loaded value is what a later save sends.
							if(item.get("sex").equals("1")){
								RadioButton radioButton = (RadioButton) findViewById(R.id.radio0);
								radioButton.setChecked(true);
							}else{
								RadioButton radioButton =(RadioButton) findViewById(R.id.radio1);
								radioButton.setChecked(true);
							}
						} 
					} else {
						Toast.makeText(PerfectMessageActivity.this,
								"服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PerfectMessageActivity.this,
							"服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's visible label, not its id, decides the code: only the text 男 yields
		// 1.
		radio = (RadioButton) findViewById(checkedId);
		sex = radio.getText().toString();
		if (sex.equals("男")) {
			intsex = 1;
		} else {
			intsex = 2;
		}

	}

}
