/*
 * Collects a delivery address, receiver name and phone number for a points exchange, then posts
 * them with the item id and the user's session to the server. Each step is gated: the button runs
 * checkInput, and a confirm dialog follows. submitExchange then checks the input again, and the
 * login token, before sending. A successful reply opens a success dialog that subtracts the spent
 * points from the session's score and closes the screen with result 600.
 */
package com.peltenor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;

public class WriteReceiptInfo extends BaseActivity {

	@ViewInject(R.id.ky)
	private TextView addressView;

	@ViewInject(R.id.vm)
	private TextView nameView;

	@ViewInject(R.id.hu)
	private TextView phoneView;

	/**
	 * Item id and points cost, read from the "g_id" and "use_score" intent extras; useScore must
	 * be a plain integer string when the success dialog parses it.
	 */
	private String gId;
	private String useScore;
	private UserSession userInfo;

	/**
	 * Set only by a checkInput call that passes, and sent as the address, name and tel body
	 * values.
	 */
	private String address;
	private String receiverName;
	private String phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cq);
		ViewUtils.inject(this);
		initTitle();
		// Sets 600 as the result up front, so leaving by the back button also returns 600, the
		// same code the success path passes to finishWithResult.
		setResult(600);
		initIntentData();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("base页面 恢复 onResume" + this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("base页面 暂停 onPause" + this);
		StatService.onPause(this);
	}

	private void initTitle() {
		showDefaultTitle("填写收货地址");
	}

	private void initIntentData() {
		gId = this.getIntent().getStringExtra("g_id");
		useScore = this.getIntent().getStringExtra("use_score");
		userInfo = UserSession.newInstance();
	}

	@OnClick(R.id.hv)
	public void onClickGroup(View v)
	{
		switch (v.getId())
		{
		case R.id.hv:
			onExchangeClick();
			break;
		}
	}

	private void onExchangeClick()
	{
		boolean input = checkInput();
		if(input)
		{
			showConfirmDialog("提 示", "现在开始兑换吗？", "立即兑换");
		}
	}

	/**
	 * Checks address, then name, then phone, and toasts only the first empty one. The fields are
	 * updated only when all three are non-empty. TextUtils.isEmpty does not trim, so text made
	 * only of spaces counts as filled.
	 */
	private boolean checkInput()
	{
		boolean result = false;
		String address = addressView.getText().toString();
		if(TextUtils.isEmpty(address))
		{
			ToastUtil.showToast(context,"请填写您的详细收货地址");
		}
		else
		{
			String name = nameView.getText().toString();
			if(TextUtils.isEmpty(name))
			{
				ToastUtil.showToast(context,"请填写您的收件人姓名");
			}
			else
			{
				String phone = phoneView.getText().toString();
				if(TextUtils.isEmpty(phone))
				{
					ToastUtil.showToast(context,"请留下您的联系方式");
				}
				else
				{
					this.address = address;
					this.receiverName = name;
					this.phone = phone;
					result = true;
				}
			}
		}
		return result;
	}

	public void showConfirmDialog(String title, String msg, String firstButton)
	{
		AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(context);
		if(!TextUtils.isEmpty(msg))
		{
			builder.setMessage(msg);
		}
		else
		{
			builder.setMessage("");
		}
		builder.setPositiveButton(firstButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitExchange();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("稍等一会", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialogUtil dialog = builder.create();
		dialog.show();
	}

	private void showSuccessDialog()
	{
		AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(context);
		builder.setMessage("兑换成功！我们将在48小时内联系您，点击确定将回到兑换界面。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//1.关闭页面
				//2.处理积分
				int useScoreV = Integer.parseInt(useScore);
				int totalScore = Integer.parseInt(userInfo.getScore());
				userInfo.setScore(( totalScore - useScoreV)+"");
				ActivityNavigator.finishWithResult(context,null,600);
				dialog.dismiss();
			}
		});
		AlertDialogUtil dialog = builder.create();
		// Not cancelable, so the dialog closes only through its button, which applies the
		// deduction and finishes the screen.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void submitExchange()
	{
		// checkInput runs again here, so the values sent are the ones read from the views when the
		// exchange is confirmed.
		if(checkInput())
		{
			// Without a token, the login screen opens and a toast is shown; no request is sent.
			if(TextUtils.isEmpty(userInfo.getToken()))
			{
				ActivityNavigator.startActivity(context,LoginActivity.class,null);
				ToastUtil.showToastRes(context,R.string.ux);
			}
			else
			{
				// The argument sets a 15000 ms timeout on HttpUtils.
				HttpUtils http = new HttpUtils(15000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("mark", "1408");
				params.addBodyParameter("member_id",userInfo.getMember_id());
				params.addBodyParameter("token",userInfo.getToken());
				params.addBodyParameter("g_id", gId);
				params.addBodyParameter("address", address);
				params.addBodyParameter("name", receiverName);
				params.addBodyParameter("tel", phone);
				logRequestParams(params);
				http.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params, new HttpCallback<String>(context,true,true)
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String result = responseInfo.result;
						Root root = parseResponse(result);
						// The success dialog appears only when parsing gives a non-null Root and
						// checkServiceReply returns true; "兑换失败!" is the text handed to
						// checkServiceReply for the failure case.
						if(root !=null)
						{
							if(checkServiceReply(root,"兑换失败!"))
							{
								showSuccessDialog();
							}
						}
					}
				});
			}
		}
	}
}
