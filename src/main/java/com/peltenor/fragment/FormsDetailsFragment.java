/*
 * Shows one month's bills as a sticky-header list and publishes the summed pay and income totals
 * over EventBus. Creating the view registers the fragment on EventBus and calls reload, which
 * cancels any running list request and, after a short delay, posts a new one using the date tag
 * read from the parent ZdFromsFragment. The first good reply builds the adapter and header
 * decoration, and later replies only swap the data. Delete and edit events arriving on the main
 * thread send their own requests, and a successful delete patches detailsList in place and
 * republishes the totals. onDestroy cancels the list request and unregisters from EventBus.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.event.AccountChangeEvent;
import com.peltenor.event.AccountEvent;
import com.peltenor.bean.DelEvent;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.bean.UpdateDEvent;
import com.peltenor.bean.ZdDetailBean;
import com.peltenor.bean.ZdDetailsList;
import com.peltenor.bean.ZdItemBean;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;
import com.peltenor.view.sticyswpie.StickyHeaderAdapter;
import com.peltenor.view.sticyswpie.TouchableRecyclerView;
import com.peltenor.view.sticyswpie.header.decoration.StickyHeaderDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 月账单fragment
 */
public class FormsDetailsFragment extends Fragment {
    /**
     * Filled by the generated view binder in onCreateView and null before that.
     */
    @BindView(R.id.a2i) TouchableRecyclerView listHeadersListView;
    private Context context;
    private boolean viewCreated = false;
    private boolean loading;
    /**
     * Created on the first successful list reply and reused after that. Whenever detailsList is
     * non-null, this adapter already exists, which reload and deleteAccount depend on.
     */
    StickyHeaderAdapter adapter;
    /**
     * Last item list from a successful reply; deleteAccount edits it in place and hands it back to
     * the adapter.
     */
    List<ZdDetailsList> detailsList;
    /**
     * Handle of the latest list request only, kept so reload and onDestroy can cancel it; delete
     * and edit requests are not stored here.
     */
    HttpHandler httpHandler;
    /**
     * Set in onAttach by casting the parent fragment, so this fragment has to be nested in a
     * ZdFromsFragment or the cast throws.
     */
    ZdFromsFragment parentFragment;
    @BindView(R.id.p2) LinearLayout ll;
    /**
     * Wraps the ll container and is created in initStatusView; reload does nothing while it is
     * still null.
     */
    private StatusView statusView;
    public static FormsDetailsFragment newInstance() {
        return new FormsDetailsFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentFragment = (ZdFromsFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.f1, null);
        // Has to run before initStatusView, which hands the bound ll field to StatusView.
        ButterKnife.bind(this, view);
        // Registration is attempted on every view creation, but unregistering only happens in
        // onDestroy. A second onCreateView on the same instance skips the already-registered case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host activity serves as the context for the status view, toasts and every request
        // callback.
        context = getActivity();
        viewCreated = true;
        // This also starts the first load, so each newly created view triggers a list request.
        initStatusView();
        return view;
    }

    private void initStatusView() {
        statusView = new StatusView(context, ll);
        loading = false;
        statusView.setEmptyText("无本月份消费统计数据\n请添加新数据");
        // Retrying from the error or empty state goes through reload, with the same
        // cancel-and-delay steps.
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();

            }
        });
        reload();
    }


    /**
     * 收到删除事件时删除账单
     */
    public void onEventMainThread(DelEvent event) {
        deleteAccount(event.bean);
    }

    /**
     * Editing begins by fetching the full bill by its account id; the type id and name are carried
     * through to the edit screen.
     */
    public void onEventMainThread(UpdateDEvent event) {
        openEditAccount(event.bean.getACCOUNT_ID(),event.bean.getTYPE_ID(),event.bean.getNAME());
    }
    public void reload() {
        if(statusView!=null) {
            // Stops the earlier list request so its reply cannot land after the new one, and
            // clears its loading view.
            if(httpHandler!=null) {
                httpHandler.cancel();
                statusView.hideLoading();
            }
            // detailsList is only set after the adapter exists, so collapsing here cannot hit a
            // null adapter.
            if(detailsList!=null) {
                adapter.collapseAll();
            }
            // new Handler() binds to the calling thread's looper, so requestForms runs 300 ms
            // later on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestForms();
                }
            },300);

        }
    }

    /** InvoicesFromsActivity's name for reload. */
    public void refreshData() { reload(); }

    /**
     * Shows the loading view first and then stops at the first failing guard: with no network the
     * error view appears, and with no token the login screen opens while the loading view stays
     * up.
     */
    private void requestForms() {
        statusView.showLoading();
        if(!NetworkUtils.isNetworkAvailable(context)){
            showError("无网络连接，请检查网络");
            return;
        }
        if(TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.start(context,LoginActivity.class,null);
            ToastUtil.show(context, R.string.login_status);
            return;
        }
        // The date tag is read from the parent on every call, so a month picked there takes effect
        // on the next reload.
        String dateTag = parentFragment.getDateTag();
        // Sets a 20000 ms timeout; the delete and edit requests use 15000.
        HttpUtils httpUtils = new HttpUtils(20000);
        RequestParams params = new RequestParams();
        // Every request in this class posts to the same endpoint and differs by mark: 3096 here,
        // 3052 for delete and 3053 for the edit fetch.
        params.addBodyParameter("mark", "3096");
        params.addBodyParameter("member_id", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("invoice_date", dateTag);
        // The handle is stored so reload and onDestroy can cancel this request.
        httpHandler=httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/fpt-app/interfaces.do", params, new HttpCallback<String>(context, false,false) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                LogUtil.log("ssssyy");
                if (TextUtils.isEmpty(responseInfo.result.toString())) {
                    showError("请求数据失败");
                    return;
                }else{
                    Log.e("data",responseInfo.result.toString());
                    LogUtil.log("sdddddfs");
                    JsonDatas jsondata = null;
                    // When the reply does not fit the typed JsonDatas shape, the fallback parser
                    // checks the head for reply code 0010. On that code it shows the message,
                    // opens login with request code 8 and finishes the host activity. Any other
                    // failure falls through with jsondata still null.
                    try {
                        jsondata = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonDatas<ZdDetailsList>>(){}.getType());
                    } catch (Exception e) {
                        JsonParser jsonParser =new JsonParser();
                        Root root = jsonParser.parse(responseInfo.result.toString());
                        try {
                            if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                getActivity().finish();
                                return;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                    // Reached with null when the typed parse failed and no 0010 code was found.
                    if (jsondata == null) {
                        statusView.hideLoading();
                        ToastUtil.show(context, "请求出错");
                    } else {
                        // Code 3001 resets the published totals to 0.00 and shows the empty view.
                        // Any other code besides 0000 also resets them but shows the error view
                        // instead.
                        if ("3001".equals(jsondata.getReplyCode())) {
                            EventBus.getDefault().post(new AccountEvent(188,"0.00","0.00"));
                            statusView.showEmpty();

                        }else{
                            if (!"0000".equals(jsondata.getReplyCode()) ) {
                                EventBus.getDefault().post(new AccountEvent(188,"0.00","0.00"));
                                showError(jsondata.getReplyMsg());

                            }else{
                                statusView.hideLoading();
                                // Raw JsonDatas is used here, so the item list needs an unchecked
                                // cast to the group type.
                                detailsList = (List<ZdDetailsList>) jsondata.getData().getItems();
                                // On a null item list, the totals are not republished and the
                                // adapter keeps its old rows; detailsList is now null, so the next
                                // reload skips collapseAll.
                                if(detailsList==null){
                                    return;
                                }
                                // Only the first reply wires up the layout manager, adapter,
                                // sticky header decoration and observer, so the decoration and
                                // observer are never added twice.
                                if(adapter==null) {
                                    adapter = new StickyHeaderAdapter(getActivity(), detailsList);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    listHeadersListView.setLayoutManager(mLayoutManager);
                                    listHeadersListView.setAdapter(adapter);
                                    final StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
                                    listHeadersListView.addItemDecoration(decoration);
                                    // On every change notification from the adapter, the header
                                    // decoration is invalidated.
                                    adapter.registerDataObserver(new RecyclerView.AdapterDataObserver() {

                                        @Override
                                        public void onChanged() {
                                            LogUtil.log("sssss");
                                            decoration.invalidate();
                                        }
                                    });
                                    // The scroll to top is posted 200 ms later through the list
                                    // view and only happens when the adapter is first created.
                                    listHeadersListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.scrollToTop();

                                        }

                                    },200);


                                }else{
                                    adapter.setData(detailsList);
                                }
                                // Sums each group's pay and income and formats both to two
                                // decimals. For example, pay values of -12.50 and -7.25 sum to
                                // -19.75 and are sent as "-19.75".
                                double spendMoeny=0;
                                double comesMoeny=0;
                                for(ZdDetailsList list:detailsList){
                                    spendMoeny+=list.getPayMoney();
                                    comesMoeny+=list.getInComeMoney();
                                }
                                String spend=String.format("%.2f",spendMoeny);
                                EventBus.getDefault().post(new AccountEvent(188,spend,String.format("%.2f",comesMoeny)));



                            }
                            LogUtil.log("sdfs");

                        }

                    }
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.log("ssssyytt");
                super.onFailure(e, s);
                showError("请求失败");
            }
        });
    }

    /**
     * Switches the status view to its error state, whose retry listener calls reload.
     */
    private void showError(String s) {
        statusView.showError();

    }


    /**
     * 删除账单
     */
    public void deleteAccount(final ZdItemBean bean){
        // With no token, the user is sent to login and nothing is sent.
        if(TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.start(context,LoginActivity.class,null);
            ToastUtil.show(context, R.string.login_status);
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3052");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("ACCOUNT_ID",bean.getACCOUNT_ID());
        params.addBodyParameter("ACCT_SRC",bean.getACCT_SRC());
        // ACCT_SRC decides which extra identifier is sent: RECORD_ID for "1", INVOICE_FM for "2",
        // and neither for any other value.
        if("1".equals(bean.getACCT_SRC())){
            params.addBodyParameter("RECORD_ID",bean.getRECORD_ID());
       }else if("2".equals(bean.getACCT_SRC())){
           params.addBodyParameter("INVOICE_FM",bean.getINVOICE_FM());
       }
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/fpt-app/interfaces.do", params, new HttpCallback<String>(context,true,true) {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                super.onSuccess(result);
                if (TextUtils.isEmpty(result.result.toString())) {
                    ToastUtil.show(context, "请求数据失败");
                    return;
                }
                JsonResponse jsondata = null;
                try {

                    jsondata = new Gson().fromJson(result.result.toString(), JsonResponse.class);
                } catch (Exception e) {
                    JsonParser jsonParser =new JsonParser();
                    Root root = jsonParser.parse(result.result.toString());
                    try {
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                if (jsondata == null) {
                    ToastUtil.show(context, "请求出错");
                } else {
                    // On success the local list is patched instead of reloaded. The first item
                    // with the same ACCOUNT_ID is removed from its group, that group's income or
                    // pay total is adjusted, and the list is handed to the adapter again.
                    if ("0000".equals(jsondata.getReplyCode())) {
                        boolean hasClear = false;
                        // The inner break leaves the item loop right after remove, so the for-each
                        // never steps on past the changed list; hasClear then ends the outer loop.
                        for(ZdDetailsList list:detailsList){
                          List<ZdItemBean> itemBeen = list.getAccounts();
                            for(ZdItemBean bean1 :itemBeen){
                                if(bean1.getACCOUNT_ID().equals(bean.getACCOUNT_ID())){
                                    list.getAccounts().remove(bean1);
                                    LogUtil.log("bbbb");
                                    // A positive MONEY counts as income. Zero or negative counts
                                    // as pay, whose total is negative too, so subtracting the
                                    // amount moves the pay total toward zero. For example, pay
                                    // -20 minus (-5) gives -15.
                                    if(bean1.getMONEY()>0){
                                        list.setInComeMoney(list.getInComeMoney()-bean1.getMONEY());
                                    }else{
                                        list.setPayMoney(list.getPayMoney()-bean1.getMONEY());
                                    }
                                    adapter.setData(detailsList);
                                    hasClear = true;
                                    break;

                                }

                            }
                            if(hasClear){
                                break;
                            }
                        }
                        // Totals are summed again across all groups, so the published values match
                        // the list after the removal. If no item matched, they are simply
                        // republished unchanged.
                        double spendMoeny=0;
                        double comesMoeny=0;
                        for(ZdDetailsList list:detailsList){
                            spendMoeny+=list.getPayMoney();
                            comesMoeny+=list.getInComeMoney();
                        }
                        String spend=String.format("%.2f",spendMoeny);
                        EventBus.getDefault().post(new AccountEvent(188,spend,String.format("%.2f",comesMoeny)));



                    } else {
                        ToastUtil.show(context, jsondata.getReplyMsg());


                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * 编辑账单
     */
    private void openEditAccount(String accountId, final String typeId, final String typeName){
        LogUtil.log("typeName: "+typeName);
        if(!NetworkUtils.isNetworkAvailable(context)){
            ToastUtil.show(context, "无网络连接，请检查网络");
            return;
        }
        if(TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.start(context,LoginActivity.class,null);
            ToastUtil.show(context, R.string.login_status);
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3053");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token", UserSession.newInstance().getToken());
        params.addBodyParameter("ACCOUNT_ID",accountId);
        params.addBodyParameter("ACCT_SRC","0");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/fpt-app/interfaces.do", params, new HttpCallback<String>(context,true,true) {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                super.onSuccess(result);
                LogUtil.log(result.result);
                if (TextUtils.isEmpty(result.result)) {
                    ToastUtil.show(context, "请求数据失败");
                    return;
                }
                JsonData jsondata = null;
                try {

                    // The typed parse expects a single ZdDetailBean as data; on failure the same
                    // 0010 fallback as in deleteAccount applies.
                    jsondata = new Gson().fromJson(result.result, new TypeToken<JsonData<ZdDetailBean>>() {
                    }.getType());
                } catch (Exception e) {
                    JsonParser jsonParser =new JsonParser();
                    Root root = jsonParser.parse(result.result);
                    try {
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                if (jsondata == null) {
                    ToastUtil.show(context, "请求出错");
                } else {
                    // Code 3001 shows a toast and posts both an AccountEvent and an
                    // AccountChangeEvent, each built with 99.
                    if ("3001".equals(jsondata.getReplyCode())) {
                        ToastUtil.show(context, "该账单可能已被删除");
                        EventBus.getDefault().post(new AccountEvent(99));
                        EventBus.getDefault().post(new AccountChangeEvent(99));


                    } else {
                        if ("0000".equals(jsondata.getReplyCode())) {
                            // The bundle carries the fetched bean under editData and the event's
                            // type id under typeId; the type name is copied onto the bean first.
                            Bundle bundle = new Bundle();
                            ZdDetailBean detailBean = (ZdDetailBean) jsondata.getData();
                            detailBean.setTypeName(typeName);
                            bundle.putSerializable("editData",detailBean);
                            bundle.putString("typeId",typeId);
                            // A non-empty IMG is decoded into a Bitmap and stored in the
                            // BitmapCache singleton, and hasBitmap is set to "yes". The bundle
                            // holds the bean by reference until it is parcelled, so clearing IMG
                            // afterwards means the cleared value is the one that gets sent.
                            if(!TextUtils.isEmpty(detailBean.getIMG())){
                                bundle.putString("hasBitmap","yes");
                                Bitmap bitmap = BitmapCache.decode(detailBean.getIMG());
                                BitmapCache.getInstance().store(bitmap);
                                detailBean.setIMG("");
                            }

                            ActivityNavigator.start(context,AddInvoiceAccountActivity.class, bundle);



                        }else{
                            ToastUtil.show(context, jsondata.getReplyMsg());
                        }

                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the list request is cancelled; delete and edit requests that are still running can
        // call back after this.
        if(httpHandler!=null) {
            httpHandler.cancel();
        }
        // Unregistering before super.onDestroy means no DelEvent or UpdateDEvent is delivered
        // after this point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
