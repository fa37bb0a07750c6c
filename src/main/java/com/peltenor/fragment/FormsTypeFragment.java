/*
 * Shows income and expense totals per category for the month picked in the parent ZdFromsFragment,
 * and reports the two sums outward. onAttach stores the parent, and onCreateView injects the views
 * and calls initViews. initViews builds the StatusView and two ZdTypeAdapters, then calls reload,
 * which cancels any pending request and calls loadTypes. loadTypes posts mark "3067" with the
 * parent's date tag and parses the reply with Gson, retrying as a Root to catch the "0010" login
 * case. Each outcome sets the StatusView state and most post an AccountEvent 188 on EventBus with
 * pay and income strings. Tapping a row opens ZdListActivity for that category.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.activity.account.ZdListActivity;
import com.peltenor.adapter.ZdTypeAdapter;
import com.peltenor.bean.JsonSingleData;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdTypeItemBean;
import com.peltenor.bean.ZdTypeList;
import com.peltenor.event.AccountEvent;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ListViewForScrollView;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 按类别统计
 * 
 */
public class FormsTypeFragment extends Fragment{
	/**
	 * These fields are filled by ViewUtils.inject in onCreateView and are null before it.
	 */
	@ViewInject(R.id.t8)
	RelativeLayout incomeLayout;
	@ViewInject(R.id.ta)
	ListViewForScrollView incomeList;
	@ViewInject(R.id.t_)
	TextView incomeText;
	@ViewInject(R.id.tb)
	RelativeLayout payLayout;
	@ViewInject(R.id.te)
	ListViewForScrollView payList;
	@ViewInject(R.id.td)
	TextView payText;
	@ViewInject(R.id.n4)
	RelativeLayout emptyLayout;
	
	
	/**
	 * The latest "0000" reply's lists; the row click handlers index into them by position, so they
	 * must match what the adapters show.
	 */
	ZdTypeList typeList;
	ZdTypeAdapter incomeAdapter;
	ZdTypeAdapter payAdapter;
	private Context context;
	private StatusView emptyView;
	/**
	 * The most recent request, kept so reload and onDestroy can cancel it.
	 */
	HttpHandler requestHandler;
	private boolean firstLoad = true;
	private ZdFromsFragment parentFragment;
	
	@Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
		// The cast needs a ZdFromsFragment parent; the date tag for requests and row clicks comes
		// from it.
		parentFragment = (ZdFromsFragment)getParentFragment();
    }
	
    public static FormsTypeFragment newInstance() {
    	FormsTypeFragment fragment = new FormsTypeFragment();
    	return fragment;
    }
	
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout root's XML layout parameters are not applied.
        View fragmentView = inflater.inflate(R.layout.ek, null);
		ViewUtils.inject(this, fragmentView);
		
        context = getActivity();
        
        // Needs both the injected views and context, so it runs after both are set.
        initViews();
        return fragmentView;
    }

    private void initViews() {
    	firstLoad = false;
    	emptyView = new StatusView(context, emptyLayout);
    	emptyView.setEmptyText("无本月份消费统计数据\n请添加新数据");
    	emptyView.setOnRetryClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry reruns the same cancel-and-load path.
				reload();
			}
		});
    	incomeAdapter = new ZdTypeAdapter(getActivity());
    	payAdapter = new ZdTypeAdapter(getActivity());
    	incomeList.setAdapter(incomeAdapter);
    	incomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Both lists send "forms" as "2"; only "getoruse" differs, INCOME here and PAY
				// below.
				bundle.putString("forms", "2");
				bundle.putString("date", parentFragment.getDateTag());
				bundle.putString("getoruse", "INCOME");
				// position is an index into typeList's income list, the same list handed to
				// incomeAdapter.
				bundle.putString("title", typeList.getInComeItems().get(position).getNAME());
				bundle.putString("typeId", typeList.getInComeItems().get(position).getTYPE_ID());
				bundle.putString("typeName", typeList.getInComeItems().get(position).getNAME());
				bundle.putString("typePicUrl", typeList.getInComeItems().get(position).getPICTURE_URL());
				ActivityNavigator.start(context, ZdListActivity.class, bundle);
			}
		});
    	payList.setAdapter(payAdapter);
    	payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("forms", "2");
				bundle.putString("date", parentFragment.getDateTag());
				bundle.putString("getoruse", "PAY");
				bundle.putString("title", typeList.getPayItems().get(position).getNAME());
				bundle.putString("typeId", typeList.getPayItems().get(position).getTYPE_ID());
				bundle.putString("typeName", typeList.getPayItems().get(position).getNAME());
				bundle.putString("typePicUrl", typeList.getPayItems().get(position).getPICTURE_URL());
				ActivityNavigator.start(context, ZdListActivity.class, bundle);
			}
		});
    	// Initial load, which runs once emptyView exists, so reload proceeds.
    	reload();
	}
    
    /**
     * 取消进行中的请求并重新加载统计数据
     */
    public void reload() {
    	// Does nothing before initViews, since emptyView is still null; cancelling first stops an
    	// older reply from overwriting the new one.
    	if (emptyView  != null) {
			if (requestHandler != null) {
				requestHandler.cancel();
				emptyView.showContent();
			}
			loadTypes();
		}
	}
    
    /** InvoicesFromsActivity's name for reload. */
    public void refreshData() { reload(); }

    public void loadTypes() {
    	// Loading state first; each exit path below replaces it.
    	emptyView.showLoading();
    	if (!NetworkUtils.isConnected(context)) {
			showError("无网络连接，请检查网络");
			return;
		}
		// Without a token, the user is sent to login and the host activity is closed.
		if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
			ActivityNavigator.start(context, LoginActivity.class, null);
			ToastUtil.showRes(context, 2131296418);
			getActivity().finish();
			return;
		}
    	// 20000 ms connection timeout.
    	HttpUtils httpUtils = new HttpUtils(20000);
    	RequestParams requestParams = new RequestParams();
    	requestParams.addBodyParameter("mark", "3067");
    	requestParams.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
    	requestParams.addBodyParameter("token", UserSession.newInstance().getToken());
    	// The month sent is whatever the parent's getDateTag returns at call time.
    	requestParams.addBodyParameter("invoice_date", parentFragment.getDateTag());
    	requestHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/app/interfaces.do", requestParams, new HttpCallback<String>(context,false, false) {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
	    		super.onSuccess(response);
	    		if (TextUtils.isEmpty(response.result.toString())) {
	    			showError("请求数据失败");
				} else {
					Log.e("data", response.result.toString());
					 JsonSingleData<ZdTypeList> data = null;
					 try {
						 Gson gson = new Gson();
						 // A reply not in JsonSingleData shape throws here and falls through to
						 // the Root check.
						 data = gson.fromJson(response.result.toString(), new TypeToken<JsonSingleData<ZdTypeList>>(){}.getType());
					} catch (Exception e) {
						// Only a "0010" reply leads anywhere: a message, the login screen and
						// closing the host. Any other shape leaves data null.
						JsonParser jsonParser = new JsonParser();
						Root root = jsonParser.parseRoot(response.result.toString());
						try {
							if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.showText(context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                getActivity().finish();
                                return;
                            }
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					 // Unparsed reply: content state with a toast, and no AccountEvent is posted.
					 if (data == null) {
						emptyView.showContent();
						ToastUtil.showText(context, "请求出错");
					} else if ("3001".equals(data.getReplyCode())) {//无数据
						emptyView.showEmpty();
						EventBus.getDefault().post(new AccountEvent(188, "0.00", "0.00"));//通知外层复位
					} else if (!"0000".equals(data.getReplyCode())) {
						EventBus.getDefault().post(new AccountEvent(188, "0.00", "0.00"));//通知外层复位
						showError(data.getReplyMsg());
					} else {
						emptyView.showContent();
						typeList = data.getData().getItems();
						if (typeList != null) {
							List<ZdTypeItemBean> incomes = typeList.getInComeItems();
							List<ZdTypeItemBean> pays = typeList.getPayItems();
							// A "0000" reply with both lists empty or null is treated like "3001".
							if ((incomes == null || incomes.size() == 0) && (pays == null || pays.size() == 0)) {
								emptyView.showEmpty();
								EventBus.getDefault().post(new AccountEvent(188, "0.00", "0.00"));//通知外层复位
							} else {
								//收入
								double income = 0.00;
								// Income 120.5 plus 79.5 sums to 200.0 and shows as "收入：200.00".
								if (incomes != null && incomes.size() != 0) {
									incomeLayout.setVisibility(View.VISIBLE);
									for (ZdTypeItemBean item : incomes) {
										income += item.getMONEY();
									}
									incomeText.setText("收入：" + String.format("%.2f", income));
									incomeAdapter.setItems(incomes, income);
								} else {
									incomeLayout.setVisibility(View.GONE);
								}
								//支出
								double pay = 0.00;
								if (pays != null && pays.size() != 0) {
									payLayout.setVisibility(View.VISIBLE);
									for (ZdTypeItemBean item : pays) {
										pay += item.getMONEY();
									}
									// Shown negated: pay 35.2 shows "支出：-35.20", while the adapter
									// and the event get the positive 35.2.
									payText.setText("支出：" + String.format("%.2f", (0 - pay)));
									payAdapter.setItems(pays, pay);
								} else {
									payLayout.setVisibility(View.GONE);
								}
								// The event carries pay first and income second, each with two
								// decimals; a missing side is "0.00".
								String payStr = String.format("%.2f", pay);
								String incomeStr = String.format("%.2f", income);
								EventBus.getDefault().post(new AccountEvent(188, payStr, incomeStr));//通知外层收支合计
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				showError("请求失败");
			}
		});
    }
    
    
    private void showError(String error) {
		// Switches the StatusView to its error state; the text passed in is not shown by this
		// method.
		emptyView.showError();
	}
	@Override
    public void onDestroy() {
    	// Cancelling here keeps a late reply from touching this fragment's views after it is
    	// destroyed.
    	if (requestHandler !=null) {
    		requestHandler.cancel();
		}
    	super.onDestroy();
    }
}
