/*
 * Lets a member replace their mobile number through two server requests, both sent by
 * StringThread. The first button takes an 11-digit number, sends a code request (mark 0104, result
 * code 104), and starts a background ticker that posts message 0 to handler once a second to run a
 * 60-second countdown on the button. The second button sends member id, number and code (mark
 * 0507, result code 507) behind a loading dialog. Handler case 507 reads the response XML from
 * StringThread and closes the host activity when the reply code is 0000.
 */
package com.peltenor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peltenor.activity.ModifyMobileActivity;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.HttpURLConnectRequest;
import com.peltenor.util.UserSession;
import com.peltenor.tool.NetworkInfoUtil;
import com.peltenor.tool.ProgressDialogUtil;
import com.peltenor.tool.StringThread;
import com.peltenor.util.ToastUtil;
import com.peltenor.tool.XmlPacket;

import java.util.HashMap;
import java.util.Map;

public class ModifyMobile2Fragment extends Fragment implements View.OnClickListener{
	private EditText mobileEditText,editText;
	private Button button,eButton;
	private ModifyMobileActivity activity;
	private HttpURLConnectRequest http;
	private Dialog dialogshow;
	private String member_id;
	private UserSession mainConstant;
	private StringThread st;
	private XmlPacket xmlPacket;
	private String phoneStr;
	/**
	 * Seconds left on the countdown; set to 60 on each send, then shown and decremented by one per
	 * handler tick.
	 */
	private int reclen;// 倒计时秒数
	/**
	 * Keeps the ticker thread looping; only the handler clears it, when reclen reaches 0.
	 */
	private boolean flag;//判断是否可以点击该按钮

	private FragmentManager fragmentManager;
	private String code;//验证码
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast restricts this fragment to a ModifyMobileActivity host; any other host throws
		// ClassCastException here.
		this.activity = (ModifyMobileActivity) activity;
		fragmentManager = this.activity.getSavedFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With a null container nothing is inflated and initView never runs, so the view fields
		// stay null.
		if(container!=null){ 
			view = inflater.inflate(R.layout.fragment_modifymobile, null, false);
			initView(view);
		}
		return view;
	}
	
	private void initView(View view) {
		mobileEditText = (EditText) view.findViewById(R.id.fragment_modifymobile_med);
		editText = (EditText)view.findViewById(R.id.fragment_modifymobile_eed);
		eButton = (Button) view.findViewById(R.id.fragment_modifymobile_ebut);
		button = (Button) view.findViewById(R.id.fragment_modifymobile_but);
		eButton.setOnClickListener(this);
		button.setOnClickListener(this);
		activity.setTextStr();
		button.setText(R.string.modify);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		http = new HttpURLConnectRequest(activity);
		st = new StringThread(this, http);
		mainConstant = UserSession.newInstance();
		
		// Read once at creation and reused by every 0507 submit.
		member_id = mainConstant.getmember_id();
		xmlPacket = new XmlPacket();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_modifymobile_ebut:
			phoneStr = mobileEditText.getText().toString();
			if (phoneStr != "" && phoneStr.length() > 0) {
				if (phoneStr.length() == 11) {
					if(NetworkInfoUtil.isNetworkConnected(activity)){
						// 点击发送按钮后即不可点击，并设置按钮颜色为透明度50%
						eButton.setClickable(false);
						eButton.setAlpha(0.5f);
						// Trace: ticks show 60, 59 … 1 while reclen drops to 0, and the next tick
						// restores the button, so it is disabled for about 61 seconds.
						reclen = 60;
						flag = true;

						new Thread(new Runnable() // 另开线程
						{
							public void run() {
								while (flag) {
									try {
										Thread.sleep(1000); // 线程休眠1秒
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									handler.sendEmptyMessage(0);
								}
							}
						}).start();

						// The countdown has already started before this request goes out, whatever
						// the server replies.
						String param = "mark=" + "0104" + "&mobile=" + phoneStr;
						st.start(param, 104);
					}else{
						ToastUtil.showToast(activity, R.string.no_net);
					}
				} else {
					ToastUtil.showToast(activity, "电话号码位数不是11位，请检查");				
				}
			} else {
				ToastUtil.showToast(activity, "电话号码不能为空");			
			}
			break;
		case R.id.fragment_modifymobile_but:
			// Trimmed before the length test, so surrounding spaces do not count toward the 11
			// digits, whereas the send-code branch measures the raw text.
			phoneStr = mobileEditText.getText().toString().trim();
			code=editText.getText().toString().trim();
			if (phoneStr.trim().length() > 0) {
				if (code.trim().length() > 0
						&& !("").equals(code.trim())) {
					// 判断手机号码是否符合要求
					if (phoneStr.length() == 11) {
						if(NetworkInfoUtil.isNetworkConnected(activity)){
							dialogshow = ProgressDialogUtil.createLoadingDialog(activity, "请稍后，修改中...");
							dialogshow.show();
							
							Map<String, String> httpparamter = new HashMap<String, String>();
							httpparamter.put("mark", "0507");
							httpparamter.put("member_id", member_id);
							httpparamter.put("mobile", phoneStr);
							httpparamter.put("isnew", "1");
							
							httpparamter.put("code", code);
							// The 507 passed here selects the matching case in handler, which also
							// dismisses the dialog created above.
							st.start(httpparamter, 507);
						}else{
							ToastUtil.showToast(activity, R.string.no_net);
						}
					} else {
						ToastUtil.showToast(activity, "手机号码位数不对，请检查后重新输入");
					}

				} else {
					ToastUtil.showToast(activity, "验证码不能为空");
				}

			} else {
				ToastUtil.showToast(activity, "电话不能为空");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handler:处理倒计时和修改手机号的返回结果
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// At 0 the ticker is stopped by clearing flag and the button is restored to full
				// opacity with its label.
				if (reclen == 0) {
					flag = false;
					eButton.setClickable(true);
					eButton.setAlpha(1.0f);
					eButton.setText("获取验证码");
				} else {
					eButton.setText(reclen + "");
					reclen--;
				}
				break;
			case 507:
				// Checked because the dialog exists only after a submit has been made.
				if(dialogshow!=null&&dialogshow.isShowing()){
					dialogshow.dismiss();
					
				}
				String data = st.getstringxml();
				if(!TextUtils.isEmpty(data)){
					Root root = xmlPacket.parseQueryDetailXml_(data);
					// A missing head or service gives error_packet; an empty response gives
					// error_packet2 instead.
					if(root.getHead()!=null&&root.getHead().getService()!=null){
						if(root.getHead().getService().getReplyCode().equals("0000")){
							ToastUtil.showToast(activity, R.string.modify_success);
							// Finishing the host activity also removes this fragment.
							activity.finish();
						}else{
							ToastUtil.showToast(activity, root.getHead().getService().getReplyMsg());
						}
					}else{
						ToastUtil.showToast(activity, R.string.error_packet);
					}
				}else{
					ToastUtil.showToast(activity, R.string.error_packet2);
				}
				
				break;

			default:
				break;
			}
		}

	};
}
