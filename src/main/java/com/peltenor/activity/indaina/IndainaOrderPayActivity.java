/*
 * Takes an order and a count from the launching Intent and lets the user pay once the agreement
 * checkbox is ticked. submitPayment posts the order to the server, which replies with a status; on
 * status c, startAlipay runs the Alipay PayTask on a worker thread with the returned PARAMS
 * string. The result comes back through payHandler as message 1 on the main thread, and accepted
 * results start queryPayStatus, which polls every 2 seconds through message 2 while the server
 * replies wait. The fields paying, progressDialog, outTradeNo and retryCount carry state between
 * these steps, and outTradeNo must be set by submitPayment before any status query runs. Most
 * final outcomes post PayEvents on EventBus and finish the activity.
 */
package com.peltenor.activity.indaina;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.DialogButtonClickListener;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.OrderInfoBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class IndainaOrderPayActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until that call runs; onClick treats
	 * the mb id as the pay action.
	 */
	@ViewInject(R.id.mb)
	private Button payButton;
	
	/**
	 * The mc row wraps the checkbox, and onClick toggles the box when this row is tapped.
	 */
	@ViewInject(R.id.mc)
	private LinearLayout agreementLayout;
	
	@ViewInject(R.id.checkbox)
	private CheckBox agreementCheckBox;
	
	/**
	 * Read from the "orderinfo" extra; its P_ID, taitou and price go into both server requests.
	 */
	private OrderInfoBean orderInfo;
	
	/**
	 * Shared by submitPayment and the status polling: first built with a message, then replaced by
	 * a progress dialog after Alipay returns. Every dismissal checks that it is showing and that
	 * the activity is not finishing.
	 */
	private Dialog progressDialog;

	
	/**
	 * Raw "count" extra, passed on unchanged as the count body parameter; it is null if the extra
	 * is absent.
	 */
	private String count;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.az);
		setStatusBarColor(R.color.dh);
		// Must run before the listeners are attached, because the injected view fields are null
		// until this call.
		ViewUtils.inject(this);
		showTitleWithBackground("支付订单", R.color.dh);
		
		payButton.setOnClickListener(this);
		agreementLayout.setOnClickListener(this);
		
		 // finish only schedules teardown, so the listeners above stay attached even when the
		 // order is missing.
		 readIntentExtras();
	}
	
	
	
	/**
	 * 读取Intent Extras内容
	 */
	void readIntentExtras()
	{
		orderInfo = (OrderInfoBean)getIntent().getSerializableExtra("orderinfo");
		count = getIntent().getStringExtra("count");
		// Both requests read fields of orderInfo, so without an order the screen closes.
		if(orderInfo == null)
			this.finish();
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.mb:
				// Payment proceeds only when the agreement box is ticked, and the paying flag
				// blocks a second submit while one is in progress.
				if(agreementCheckBox.isChecked())
				{
					if(!paying)
						submitPayment();
				}
				else
					DialogUtil.showDialog(context, "提示", "请先勾选页面上方声明,再点击支付");
				break;
			case R.id.mc:
				// Tapping anywhere on the wrapping row flips the checkbox.
				agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
				break;
		}
	}
	
	//是否正在提交支付请求
	private boolean paying = false;
	
	/**
	 * @category 根据开票信息，获取订单信息
	 */
	public void submitPayment()
	{
			// Set before the network check, so every exit path below has to clear it; each branch
			// of the response handling sets it back to false.
			paying = true;
		if(!checkNetwork())
			paying = false;
		else
		{
			//如果Token为null，转登陆
			if(TextUtils.isEmpty(UserSession.newInstance().getToken()))
			{
				paying = false;
				ActivityNavigator.start(context, LoginActivity.class, null);
				ToastUtil.show(context, R.string.tokenisnull);
				finish();
				return;
			}
			
			// The isFinishing guard keeps a dialog from being shown on a window that is being torn
			// down.
			if(progressDialog == null && !isFinishing())
			{
				progressDialog = DialogUtils2.createMessageDialog(context, "支付结果确认中...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			
			// 15000 ms timeout for this xUtils client.
			HttpUtils http = new HttpUtils(15000);
			RequestParams params = new RequestParams();
			// Request mark 3013 carries the order id, invoice title, member credentials and the
			// Alipay order fields; the reply's PARAMS string is later passed straight to PayTask.
			params.addBodyParameter("mark", "3013");
			params.addBodyParameter("P_ID", orderInfo.getP_ID());
			params.addBodyParameter("KPTT", orderInfo.getTaitou());
			params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
			params.addBodyParameter("token", UserSession.newInstance().getToken());
			params.addBodyParameter("partner", "YOUR_ALIPAY_PARTNER_ID");
			params.addBodyParameter("seller_id", "seller@shop.example");
			params.addBodyParameter("subject", "示例应用-夺宝奇兵抽奖");
			params.addBodyParameter("body", "示例应用-夺宝奇兵抽奖");
			// Concatenating with an empty string turns the price into text whatever its type.
			params.addBodyParameter("total_fee", orderInfo.getPrice()+"");
			params.addBodyParameter("TAITOU", orderInfo.getTaitou());
			params.addBodyParameter("service", "mobile.securitypay.pay");
			params.addBodyParameter("payment_type", "1");
			params.addBodyParameter("_input_charset", "utf-8");
			Log.e("zzz",count+"z");
			params.addBodyParameter("count", count);
			params.addBodyParameter("it_b_pay", "3m");
			http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/interfaces.do", params, new RequestCallBack<String>()
			{
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
					{
						progressDialog.dismiss();
					}
		
					// An empty body releases the flag and stops here; the code assumes the result
					// string itself is not null.
					if(TextUtils.isEmpty(responseInfo.result.toString()))
					{
						paying = false;
						ToastUtil.show(context, "数据请求出错");
						
					}
					else
					{
						Log.e("zzz",responseInfo.result);
						JsonData<Map<String, String>> info = null;
						try
						{
							// Parses the body as a JsonData holding a string map; if the body has
							// another shape Gson throws, and the catch reads it as a Root envelope
							// instead.
							info = new Gson().fromJson(responseInfo.result.toString(),
								new TypeToken<JsonData<Map<String, String>>>()
								{
								}.getType());
						}
						catch(Exception e)
						{
							paying = false;
							Root root = new JsonParser().parseRoot(responseInfo.result.toString());
							try
							{
							// A 0010 reply code in the Root header sends the user to LoginActivity
							// and closes this screen. Any other failure leaves info null, so
							// control falls through to the generic error toast.
							if("0010".equals(root.getHead().getService().getReplyCode()))
							{
								ToastUtil.show(context, root.getHead().getService().getReplyMsg());
								Intent i = new Intent(context, LoginActivity.class);
								startActivityForResult(i, 8);
								finish();
								return;
							}
							}
							catch(Exception ee)
							{
								ee.printStackTrace();
							}
						}
		
						// A null info covers both a parse failure without a login redirect and a
						// body that parses to null.
						if(info == null)
						{
							paying = false;
							ToastUtil.show(context, "请求出错");
						}
						
						else 
						if("3001".equals(info.getReplyCode()))
						{
								paying = false;
						}
						else
						if(!"0000".equals(info.getReplyCode()))
						{
							paying = false;
							ToastUtil.show(context, info.getReplyMsg());
						}
						else
						{
							String status = null;
							// STATUS stays null when data is missing or has no STATUS key; null
							// matches none of the letters and falls into the final else branch.
							if(info.getData() != null && info.getData().containsKey("STATUS"))
								status = info.getData().get("STATUS");
							
							LogUtil.log(status);
							// Status c supplies PARAMS for PayTask and OUT_TRADE_NO for the later
							// status queries. The flag is released before Alipay starts because
							// payHandler tracks the rest of the flow.
							if("c".equals(status))
							{
								String params = info.getData().get("PARAMS");
								outTradeNo = info.getData().get("OUT_TRADE_NO");
								//发起支付之前释放
								paying = false;
								
								startAlipay(params);
							}						
							else if("d".equals(status))
							{
								ToastUtil.show(context, "订单君家门口已经排起长龙，稍等一会才能拍哦");
								EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
								EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
								paying = false;
								finish();
							}
							
							else if ("f".equals(status)) 
							{
								DialogUtil.showDialog(context, "提示", "漂漂的技术哥哥正在加班加点的升级哦，耐心等待一下给技术哥哥一点关爱");
								paying = false;
							}

							else if ("g".equals(status)) 
							{
								ToastUtil.show(context, "对不起，您所购的数量不足了！");
								paying = false;
								finish();
							}

							
							else
							{
								ToastUtil.show(context, "呜呜~该宝物已经被抢完了！");
								EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
								EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
								paying = false;
								finish();
							}
						}
					}
				}
		
				@Override
				public void onFailure(HttpException error, String msg)
				{
					if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
					{
						progressDialog.dismiss();
					}
					
					paying = false;
					ToastUtil.show(context, "请求失败");
				}
			});
		}
	}
	
	/**
	 * Trade number from the status c reply; it stays null until then and is sent as OUT_TRADE_NO
	 * in every status query.
	 */
	String outTradeNo;
	

	
	/**
	 * @param payParams 支付参数
	 * @category 吊起支付宝
	 */
	private void startAlipay(final String payParams)
	{
		//吊起支付宝支付
		Runnable payRunnable = new Runnable() {
			// PayTask.pay blocks, so it runs on this separate thread; the result string goes back
			// to payHandler so UI work happens on the main thread.
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(IndainaOrderPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payParams,true);

				LogUtil.log("sign: " + payParams);

				// what = 1 selects the Alipay result branch in payHandler.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		new Thread(payRunnable).start();
	}
	
	/**
	 * Counts status re-queries for this activity instance; it is never reset, so it limits polling
	 * over the whole life of the screen.
	 */
	private int retryCount = 0;
	
	/**
	 * @category 支付结果主动查询
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler()
	{
		// Message 1 carries the Alipay result string from the pay thread; message 2 is the delayed
		// polling tick scheduled by queryPayStatus.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// AlipayResult parses the raw SDK string so that its status code can be read.
					AlipayResult payResult = new AlipayResult((String) msg.obj);

					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// Result statuses 9000, 8000 and 6004 all lead to confirming the payment with
					// the server; any other status is reported as a failure and closes the screen.
					if ("9000".equals(resultStatus) || "8000".equals(resultStatus) || "6004".equals(resultStatus)) 
					{
						//判断Activity是否finish
						if(!IndainaOrderPayActivity.this.isFinishing())
						{
							// Replaces the earlier dialog reference, which onSuccess already
							// dismissed before Alipay started.
							progressDialog = DialogUtils2.createProgressDialog(IndainaOrderPayActivity.this.context);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
							queryPayStatus();
						}
					}
					else 
					{
						ToastUtil.show(context, "支付失败");
						EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
						EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
						finish();
					}
					break;
				case 2: 
				{
					// Worked example: the first query comes from message 1. Each wait reply
					// schedules message 2 after 2000 ms, raising retryCount to 1, 2 and 3 with a
					// new query each time. On the fourth tick it reaches 4, which exceeds 3, so
					// the screen gives up after at most four queries.
					retryCount++;
					if (retryCount > 3) 
					{
						if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
						{
							progressDialog.dismiss();
						}
						
						// Clears any pending tick so that no query fires after finish.
						payHandler.removeMessages(2);
						EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
						EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
						finish();
					} 
					else 
					{
						queryPayStatus();
					}
					break;
				}
			}
		}
	};
	
	/**
	 * Called from payHandler after Alipay returns and again on each polling tick; it needs
	 * outTradeNo and orderInfo from the earlier steps.
	 */
	public void queryPayStatus()
	{
		LogUtil.log("fffff");
		// Without a network the payment cannot be confirmed, so the screen closes with failure
		// events instead of polling.
		if(!checkNetwork())
		{
			if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
			{
				progressDialog.dismiss();
			}
			EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
			EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
			finish();
		}
		else
		{
			//如果Token为null，转登陆
			if(TextUtils.isEmpty(UserSession.newInstance().getToken()))
			{
				if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
				{
					progressDialog.dismiss();
				}
				
				EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
				
				ActivityNavigator.start(context, LoginActivity.class, null);
				ToastUtil.show(context, R.string.tokenisnull);
				finish();
			}
			else
			{
				HttpUtils http = new HttpUtils(15000);
				RequestParams params = new RequestParams();
				params.addBodyParameter("mark", "3019");
				params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
				params.addBodyParameter("token", UserSession.newInstance().getToken());
				params.addBodyParameter("OUT_TRADE_NO", outTradeNo);
				params.addBodyParameter("P_ID", orderInfo.getP_ID());
				// Request mark 3019 asks about the trade; the super calls below let HttpCallback
				// run its own handling first.
				http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/interfaces.do", params, new HttpCallback<String>(context, false, false)
				{
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						super.onSuccess(responseInfo);
						if(TextUtils.isEmpty(responseInfo.result.toString()))
						{
							ToastUtil.show(context, "数据请求出错");
							EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
							EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
							finish();
						}
						else
						{
							JsonData<Map<String, String>> info = null;
							try
							{
								info = new Gson().fromJson(responseInfo.result.toString(),
									new TypeToken<JsonData<Map<String, String>>>()
									{
									}.getType());
							}
							catch(Exception e)
							{
								Root root = new JsonParser().parseRoot(responseInfo.result.toString());
								try
								{
									// Same login fallback as in submitPayment, plus a close event
									// before leaving.
									if("0010".equals(root.getHead().getService().getReplyCode()))
									{
										EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
										ToastUtil.show(context, root.getHead().getService().getReplyMsg());
										Intent i = new Intent(context, LoginActivity.class);
										startActivityForResult(i, 8);
										finish();
										return;
									}
								}
								catch(Exception ee)
								{
									ee.printStackTrace();
								}
							}
							if(info == null)
							{
								ToastUtil.show(context, "请求出错");
								EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
								EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
								finish();
							}
							else if(!"0000".equals(info.getReplyCode()))
							{
								ToastUtil.show(context, info.getReplyMsg());
								EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
								EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
								finish();
							}
							else
							{
								// A 0000 reply without data is treated as a failure.
								if(info.getData() == null)
								{
									EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
									EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
									finish();
									return;
								}
								
								String status = info.getData().get("STATUS");
								LogUtil.log("zhifuchenggong"+status);
								// wait and waiting keep the progress dialog up and schedule the
								// next poll as message 2 after 2 seconds.
								if("wait".equals(status) || "waiting".equals(status))
								{
									payHandler.sendEmptyMessageDelayed(2, 2000L);
								}
								else if("ok".equals(status))
								{
									if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
									{
										progressDialog.dismiss();
									}
									
									LogUtil.log("zhifuchenggong");
									EventBus.getDefault().post(new PayEvents.PaySuccessEvent(9));
									EventBus.getDefault().post(new PayEvents.PayStatusEvent(101));
									EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
									finish();
								}
								else if("invoice_error".equals(status))
								{
									if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
									{
										progressDialog.dismiss();
									}
									
									EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
									EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
									showInvoiceFailDialog();
								}
								else
								{
									if(progressDialog != null && progressDialog.isShowing() && !isFinishing())
									{
										progressDialog.dismiss();
									}
									
									ToastUtil.show(context, "购买失败");
									EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
									EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
									finish();
								}
							}
						}
					}
	
					@Override
					public void onFailure(HttpException error, String msg)
					{
						super.onFailure(error, msg);
						EventBus.getDefault().post(new PayEvents.PayStatusEvent(99));
						EventBus.getDefault().post(new PayEvents.PayCloseEvent(9));
						finish();
					}
				});
			}
		}
	}



    /**
     * Shows the invoice failure notice; confirming calls goBack, and the cancel callback does
     * nothing, so the screen stays open.
     */
    private void showInvoiceFailDialog() {
        DialogUtil.showDialog(context, "提示", "开具发票失败！退款将于3个工作日内返回到您支付宝账户", new DialogButtonClickListener() {
            @Override
            public void positive() {
                goBack();
            }

            @Override
            public void cancle() {

            }
        });
    }
	

}
