/*
 * Lists the member's invoice headers (发票抬头) fetched from the server, with swipe-to-delete,
 * tap-to-open detail and an add button. loadInvoices posts mark "10004" with member id and token,
 * maps each returned Item into an InvoiceKaipiaoBean, stores the result in invoices and hands it
 * to the adapter. deleteInvoice posts mark "10002" with one bean's id and, after a "0000" reply,
 * removes that bean from the same list. In both requests a "0010" reply opens LoginActivity for
 * result. EventBus events of type 99 or 101 trigger a reload.
 */
package com.peltenor.activity.taitou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaitouListActivity extends BaseActivity {

    /**
     * These four fields are assigned by the generated binder during ButterKnife.bind. They stay
     * package-private because that binder writes them directly.
     */
    @BindView(R.id.u5)
    PullToRefreshSwipeMenuListView listview;
    @BindView(R.id.vb)
    Button btnAdd;
    @BindView(R.id.p2)
    LinearLayout dataLayout;
    @BindView(R.id.eg)
    LoadingLayout loadingLayout;

    /**
     * Null until a load returns rows, then replaced wholesale by each successful load. Click and
     * delete handlers index into it.
     */
    private List<InvoiceKaipiaoBean> invoices;
    private TaitouListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl);
        // Registered before any request is sent and unregistered in onDestroy. EventBus calls
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The flag defaults to false and nothing here sets it, so the guide opens on top of this
        // screen whenever it is still unset.
        boolean isShowDel = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean("isShowDel", false);
        if (!isShowDel) {
            ActivityNavigator.startActivity(context, GuideKptt.class, null);
        }
        initViews();
        // Runs after initViews, because the load uses loadingLayout and adapter.
        loadInvoices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        showDefaultTitle("发票抬头");
        loadingLayout.setNoDataMessage("暂无抬头信息");
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the error view simply repeats the load.
                loadInvoices();
            }
        });

        initSwipeMenu(listview);
        adapter = new TaitouListAdapter(context);
        listview.setAdapter(adapter);
        // Both pull gestures are off, so the list reloads only from onCreate, retry or an event.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position is reduced by one before indexing invoices, so position 1
                // opens the first header.
                bundle.putSerializable("data", invoices.get(position - 1));
                ActivityNavigator.startActivity(context, TaitouDetailActivity.class, bundle);
            }
        });
    }

    private void initSwipeMenu(PullToRefreshSwipeMenuListView listview) {
        listview.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.da);
                // set item width
                deleteItem.setWidth(DensityUtil.dp2px(context, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.si);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });
        listview.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the delete item, the only item the creator adds.
                    case 0:
                        deleteInvoice(invoices.get(position));
                        break;
                }
            }
        });
        listview.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
    }

    /**
     * Types 99 and 101 reload the whole list from the server; any other type is ignored.
     */
    public void onEventMainThread(InvoiceEvents.InvoiceEvent event) {
        switch (event.type) {
            case 99:
            case 101:
                loadInvoices();
                break;
            default:
                break;
        }
    }

    private void loadInvoices() {
        // Offline, only a toast appears; the loading view and existing list stay as they were.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.as);
            return;
        }
        // The session is read on every call, so the current member id and token are sent.
        final UserSession userSession = UserSession.newInstance();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "10004");
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());


        // Shown before the request so the user sees progress; the callbacks switch to content,
        // empty or error.
        loadingLayout.showLoading();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice-api.example/app/interfaces.do",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultJson = responseInfo.result;
                        LogUtil.info(resultJson);
                        // A null or empty body counts as a failure and shows the error view.
                        if (TextUtils.isEmpty(resultJson)) {
                            loadingLayout.showError();
                            return;
                        }
                        JsonParser juice = new JsonParser();
                        Root root2 = juice.parseRoot(resultJson);
                        if (root2 != null && root2.getHead() != null && root2.getHead().getService() != null) {
                            // "0000" means success and "0010" means the session is invalid, so the
                            // login screen opens with request code 8. "1111" shows the empty
                            // view. Any other code leaves the loading view visible.
                            if (!"0000".equals(root2.getHead().getService().getReplyCode())) {
                                if ("0010".equals(root2.getHead().getService().getReplyCode())) {
                                    ToastUtil.showToast(context, root2.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                } else if ("1111".equals(root2.getHead().getService().getReplyCode())) {
                                    loadingLayout.showEmpty();
                                }
                            } else {
                                // A reply without a body or an Items entry counts as no rows.
                                int items_j = root2.getBody() == null || root2.getBody().getItems().isEmpty() ? 0
                                        : ((Items) root2.getBody().getItems().get(0)).getItem().size();
                                LogUtil.debug("======" + items_j);
                                // With no rows, goBack is called and the method returns, leaving
                                // invoices and the adapter unchanged.
                                if (root2.getBody() == null || items_j < 1) {
                                    goBack();
                                    return;
                                }
                                // Only the first Items entry is read; any further entries are
                                // ignored.
                                List<Item> items = ((Items) root2.getBody().getItems().get(0)).getItem();
                                List<InvoiceKaipiaoBean> mTaiTouResultData = new ArrayList<>();
                                // Each Item is read by key name into a fresh bean, keeping server
                                // order.
                                for (int i = 0; i < items.size(); i++) {
                                    InvoiceKaipiaoBean taiTouResultData = new InvoiceKaipiaoBean();
                                    taiTouResultData.setId(items.get(i).get("id"));
                                    taiTouResultData.setFkfMc(items.get(i).get("fkfMc"));
                                    taiTouResultData.setFkfSbh(items.get(i).get("fkfSbh"));
                                    taiTouResultData.setFkflb(items.get(i).get("fkflb"));
                                    taiTouResultData.setFkfdz(items.get(i).get("fkfdz"));
                                    taiTouResultData.setUuid(items.get(i).get("uuid"));
                                    taiTouResultData.setMobile(items.get(i).get("mobile"));
                                    taiTouResultData.setCjrq(items.get(i).get("cjrq"));
                                    taiTouResultData.setBankcount(items.get(i).get("bankcount"));
                                    taiTouResultData.setFpttlx(items.get(i).get("fpttlx"));
                                    taiTouResultData.setEmail(items.get(i).get("email"));
                                    // Only the default flag is trimmed, so " 1 " is stored as "1".
                                    taiTouResultData.setDefaults(items.get(i).get("default").trim());
                                    taiTouResultData.setBankname(items.get(i).get("bankname"));
                                    taiTouResultData.setTelephone(items.get(i).get("telephone"));
                                    taiTouResultData.setBarcode(items.get(i).get("barcode"));
                                    taiTouResultData.setErwm(items.get(i).get("erwm"));

                                    mTaiTouResultData.add(taiTouResultData);
                                }
                                // The new list replaces the old one outright, and the adapter
                                // receives the same list.
                                invoices = mTaiTouResultData;
                                adapter.setData(invoices);
                                if (invoices != null && invoices.size() > 0) {
                                    loadingLayout.showContent();
                                } else {
                                    loadingLayout.showEmpty();
                                }
                            }
                        } else {
                            // A response that cannot be parsed into head and service gets a
                            // generic toast and the error view.
                            ToastUtil.showToast(context, R.string.fo);
                            loadingLayout.showError();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure shows the error view, whose retry reruns this load.
                        loadingLayout.showError();
                    }
                });
    }

    /**
     * 删除抬头
     */
    public void deleteInvoice(final InvoiceKaipiaoBean invoice) {
        // Offline, only a toast appears and nothing is sent. Otherwise the bean leaves the local
        // list only after a "0000" reply, so a rejected delete keeps it visible.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.as);
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        // Shown before sending; onSuccess dismisses it before parsing, and onFailure dismisses it
        // too.
        final Dialog dialog = DialogUtils2.createLoadingDialog(context);
        dialog.show();
        UserSession userSession = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "10002");
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        // The server identifies the header by the bean's id field.
        params.addBodyParameter("id", invoice.getId());
        logRequestParams(params);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://invoice-api.example/app/interfaces.do"
                , params,
                new RequestCallBack<String>() {
                    private JsonParser juice;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtil.info("删除:" + result);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        juice = new JsonParser();
                        Root root1 = juice.parseRoot(result);
                        if (root1 != null && root1.getHead() != null && root1.getHead().getService() != null) {
                            if (root1.getHead() == null || root1.getHead().getService() == null) {
                                ToastUtil.showToast(context, R.string.fo);
                            } else {
                                // A "0010" reply opens login, and any other code except "0000"
                                // shows the server's message. Only "0000" changes the local list.
                                if ("0010".equals(root1.getHead().getService().getReplyCode())) {
                                    ToastUtil.showToast(context, root1.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                } else if (!root1.getHead().getService().getReplyCode().equals("0000")) {
                                    ToastUtil.showToast(context, root1.getHead().getService().getReplyMsg());
                                    LogUtil.error("root1.getHead().getService().getReplyMsg()");
                                } else {
                                    ToastUtil.showToast(context, "删除抬头成功");
                                    // Removes the first element of invoices equal to the bean that
                                    // was passed in, which is the object taken from that same
                                    // list.
                                    invoices.remove(invoice);
                                    adapter.setData(invoices);
                                    // Deleting the last remaining header switches the view to the
                                    // empty message.
                                    if (invoices != null && invoices.size() > 0) {
                                        loadingLayout.showContent();
                                    } else {
                                        loadingLayout.showEmpty();
                                    }
                                }
                            }
                        } else {
                            // A reply that cannot be parsed gets the generic toast, and the list
                            // stays unchanged.
                            ToastUtil.showToast(context, R.string.fo);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request replaces the list view with the error view, even
                        // though the local data is kept.
                        error.printStackTrace();
                        dialog.dismiss();
                        loadingLayout.showError();
                    }
                });
    }

    @OnClick(R.id.vb)
    public void onViewClicked() {
        // Opens the add screen with no extras.
        ActivityNavigator.startActivity(context, AddKpTtActivity.class, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatService.onPause, so the analytics SDK can track the periods this page is
        // visible.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
