/*
 * Shows the user's invoice categories in a two-column grid, loaded by a POST to the interfaces
 * endpoint, and acts on a tapped category in one of two ways. When the hosting FpjActivity holds a
 * resultBean, the tap files that invoice into the category and then goes back. Otherwise it
 * fetches the first page of that category's records and opens InvoiceListActivity with them. The
 * categories list backs the adapter and is refilled both by loadCategories and by sticky
 * CategoryEvent posts over EventBus. loadCategories relies on statusView, userSession and
 * responseParser, so it can only run after onCreateView has set them up.
 */
package com.peltenor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.FpjActivity;
import com.peltenor.activity.InvoiceListActivity;
import com.peltenor.adapter.CategoryAdapter;
import com.peltenor.event.CategoryEvent;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发票夹-手动归集
 */
public class FpjManualFragment extends Fragment {
    /**
     * Captured in onAttach and used for the network check, toasts, the layout manager, the adapter
     * and the loading dialog.
     */
    private Context context;

    private RecyclerView recyclerView;
    private UserSession userSession;
    private JsonParser responseParser;
    /**
     * Public, and overwritten with each category built in loadCategories, so after a load it holds
     * the last category added rather than anything the user tapped.
     */
    public GuijiCategory selectedCategory = null;
    /**
     * This same list instance is handed to CategoryAdapter. It is therefore changed in place with
     * clear and add, followed by adapter.refreshData. Assigning a new list here would detach it
     * from the adapter.
     */
    private ArrayList<GuijiCategory> categories = new ArrayList<GuijiCategory>();
    private CategoryAdapter adapter;

    /**
     * Set to true on any response, success or failure, so loadIfNeeded will not retry after a
     * failed load. The retry button and onActivityResult call loadCategories directly.
     */
    private boolean loaded = false;
    private StatusView statusView;
    /**
     * Only the category load is kept here so that onDestroy can cancel it. The filing and
     * record-list requests are not stored.
     */
    private HttpHandler<String> httpHandler;
    /**
     * Blocks a second openInvoiceList call while one is pending. Both callbacks clear it.
     */
    private boolean requesting = false;
    /**
     * Re-read from FpjActivity.resultBean on every tap. Whether it is null decides between filing
     * and listing.
     */
    private InvoiceResultBean invoiceResult;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    /**
     * onCreateView does not read the "form" argument. loadCategories and openInvoiceList do read
     * it, through getArguments().getString("form") with no null check on the bundle, so this
     * fragment must be built through this factory.
     */
    public static FpjManualFragment newInstanceWithForm(String form) {
        FpjManualFragment fragment = new FpjManualFragment();
        Bundle bundle = new Bundle();
        bundle.putString("form", form);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eq, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.a10);
        userSession = UserSession.newInstance();
        responseParser = new JsonParser();
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The field list outlives a destroyed view, so it is emptied to make a recreated view
        // start blank until the next load or event.
        categories.clear();

        adapter = new CategoryAdapter(context, categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v, ArrayList<GuijiCategory> datas) {
                // The cast below requires the host to be FpjActivity. A negative position is
                // ignored.
                if (getActivity() != null && position >= 0) {
                    invoiceResult = ((FpjActivity) getActivity()).resultBean;
                    GuijiCategory bean = categories.get(position);
                    String invoice_amt = bean.invoice_amt;
                    String type_id = bean.type_id;
                    String name = bean.name;
                    // Example: with a resultBean present and type_id "5", the tap files the
                    // invoice into type 5. With no resultBean, the list opens only if name,
                    // invoice_amt and type_id are all non-null; otherwise the tap does nothing.
                    if (invoiceResult != null && type_id != null) {
                        archiveInvoice(type_id, invoiceResult);
                    } else if (name != null && invoice_amt != null && type_id != null) {
                        openInvoiceList(name, type_id);
                    }
                }
            }
        });

        // Wraps the recycler and switches among the loading, content, empty and error states. The
        // retry button reloads the categories.
        statusView = new StatusView(getActivity(), recyclerView);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        // registerSticky delivers the last posted CategoryEvent at once. The isRegistered check
        // prevents a second registration when the view is recreated, because EventBus rejects
        // duplicates. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, which runs once the view exists.
        loadIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Baidu mobile statistics page tracking, paired with the call in onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Public so that the host can trigger the first load. It is a no-op once any response has
     * arrived.
     */
    public void loadIfNeeded() {
        if (!loaded) {
            loadCategories();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("手动归集返回："+requestCode + "," + resultCode);
        // Result 2005 is passed on to the host with the same data, and the host finishes. Result
        // 2001 reloads. Otherwise the list reloads only for request code 2002. Example:
        // InvoiceListActivity is started with request 2005, so returning from it with RESULT_OK
        // changes nothing.
        if (resultCode == 2005) {
            getActivity().setResult(2005, data);
            getActivity().finish();
        } else {
            if (resultCode == 2001) {
                loadCategories();
            } else {
                if (requestCode == 2002) {
                    loadCategories();
                }
            }
        }
    }

    /**
     * Without a network it only shows a toast and leaves the status view in its current state.
     */
    public void loadCategories() {
        if(!NetworkUtils.isNetworkAvailable(context)){
            ToastUtil.show(context, "网络未连接，请检查网络设置");
        }else{
            statusView.showLoading();
            statusView.setLoadingText("正在加载中...");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The request body carries the mark together with the member id and token from
            // UserSession.
            params.addBodyParameter("mark", "0302");
            params.addBodyParameter("member_id", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());
            LogUtil.info("https://api.service.example/app/interfaces.do");
            // The handle is stored so that onDestroy can cancel a load still in flight.
            httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/app/interfaces.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.info(responseInfo.result);
                    // Set before parsing, so even an unparseable reply counts as loaded.
                    loaded = true;
                    String responseStr = responseInfo.result;
                    LogUtil.info(responseStr);
                    Root root = responseParser.parseRoot(responseStr);
                    // Head and service must both be present before the reply code is read.
                    // Otherwise the error view is shown.
                    if (root != null && root.getHead() != null && root.getHead().getService() != null) {
                        String replyCode = root.getHead().getService().getReplyCode();
                        String replyMsg = root.getHead().getService().getReplyMsg();
                        if ("0000".equals(replyCode)) {
                            List<Items> bodyitems = root.getBody().getItems();
                            for (Items items : bodyitems) {
                                List<Item> item = items.getItem();
                                categories.clear();
                                for (Item item2 : item) {
                                    // Keys missing from the map give null. TextUtils.isEmpty then
                                    // leaves the matching GuijiCategory field at its default.
                                    Map<String, String> values = item2.getValues();
                                    String name = values.get("name");
                                    String type_id = values.get("type_id");
                                    String invoice_amt = values.get("invoice_amt");
                                    String picture_url = values.get("picture_url");
                                    String maker_taxno = values.get("maker_taxno");
                                    String count = values.get("count");
                                    //1张无金额发票过滤
                                    if("1".equals(count)&&"0".equals(invoice_amt)){
                                        // Matching is exact: count "1" with amount "0" is dropped,
                                        // count "2" with amount "0" is kept, and count "1" with
                                        // amount "0.00" is kept.
                                        continue;
                                    }
                                    // A fresh object is built for each entry, so every list
                                    // element is distinct.
                                    selectedCategory = new GuijiCategory();
                                    if (!TextUtils.isEmpty(name)) selectedCategory.name = name;
                                    if (!TextUtils.isEmpty(type_id)) selectedCategory.type_id = type_id;
                                    if (!TextUtils.isEmpty(invoice_amt))
                                        selectedCategory.invoice_amt = invoice_amt;
                                    if (!TextUtils.isEmpty(picture_url))
                                        selectedCategory.picture_url = picture_url;
                                    if (!TextUtils.isEmpty(maker_taxno))
                                        selectedCategory.maker_taxno = maker_taxno;
                                    if (!TextUtils.isEmpty(count))
                                        selectedCategory.count = count;
                                    categories.add(selectedCategory);
                                }
                            }
                            // categories is never null here. An empty result shows the R.string.dn
                            // empty text and hides the grid.
                            if (categories == null || categories.size() < 1) {
                                recyclerView.setVisibility(View.GONE);
                                statusView.setEmptyText(context.getString(R.string.dn));
                                statusView.showEmpty();
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                statusView.showContent();
                                adapter.refreshData();
                                // form is used as a Hawk key that defaults to false.
                                String form = getArguments().getString("form");

                                if (!(boolean)Hawk.get(form, false)) {
                                    Bundle args = new Bundle();
                                    args.putString("picUrl", categories.get(0).picture_url);
                                    args.putString("form", form);
                                }
                            }
                        } else if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            // Reply 0010 shows the server's message, starts LoginActivity with
                            // request code 8 and finishes the host.
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            getActivity().finish();
                        } else if ("3001".equals(root.getHead().getService().getReplyCode())) {
                            // Reply 3001 gets the same screen as an empty category list.
                            statusView.setEmptyText(context.getString(R.string.dn));
                            statusView.showEmpty();
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // Any other reply code shows the error view with its retry button.
                            recyclerView.setVisibility(View.GONE);
                            statusView.showError();
                            ToastUtil.show(context, "获取数据失败");
                        }
                    } else {
                        // The reply could not be parsed, or it lacked a head or service.
                        statusView.showError();
                        ToastUtil.show(context, "获取数据失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure also sets loaded, so only the retry button or
                    // onActivityResult will reload.
                    loaded = true;
                    e.printStackTrace();
                    statusView.showError();
                    ToastUtil.show(context, "访问服务器超时");
                }
            });
        }
    }

    /**
     * Sends the invoice's fpfm and the chosen type_id. Every parsed reply ends in
     * ActivityNavigator.goBack. The request is not stored, so it is not cancelled in onDestroy.
     */
    private void archiveInvoice(String type_id, InvoiceResultBean invoiceResultBean) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0314");
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("fpfm", invoiceResultBean.getFpfm());
        params.addBodyParameter("type_id", type_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseStr = responseInfo.result;
                LogUtil.info("手动归集返回结果:" + responseStr);
                Root root = responseParser.parseRoot(responseStr);
                String replyMsg, replyCode;
                Intent i = new Intent();
                // The host's result is set to 1111 before the reply is inspected, so the same
                // result code reaches the caller whichever branch follows.
                if (getActivity() != null) getActivity().setResult(1111, i);
                if (root != null && root.getHead() != null && root.getHead().getService() != null) {
                    replyMsg = root.getHead().getService().getReplyMsg();
                    replyCode = root.getHead().getService().getReplyCode();
                    // Code 0167 means filing failed. A repeat filing is detected by code 2222 or
                    // by the exact server message.
                    if ("0167".equals(replyCode)) {
                        ToastUtil.show(getActivity(), "添加失败");
                        i.putExtra("replyMsg", "添加失败");
                        ActivityNavigator.goBack(getActivity());
                    } else if ("2222".equals(replyCode) || "此发票已经归集过了，请不要重复归集！".equals(replyMsg)) {
                        ToastUtil.show(getActivity(), "此发票已经归集过了，请不要重复归集！");
                        i.putExtra("replyMsg", "发票已经归集过了");
                        ActivityNavigator.goBack(getActivity());
                    } else {
                        // Any code other than 0167 or 2222 falls here, and its server message is
                        // shown.
                        ToastUtil.show(getActivity(), replyMsg);
                        i.putExtra("replyMsg", "归集成功");
                        ActivityNavigator.goBack(getActivity());
                    }
                } else {
                    // An unparseable reply shows R.string.fo and stays on this screen.
                    if (getActivity() == null) return;
                    ToastUtil.show(getActivity(), R.string.fo);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // A network failure shows the same R.string.fo toast. The user can tap again to
                // resend.
                if (getActivity() == null) return;
                ToastUtil.show(getActivity(), R.string.fo);
            }
        });
    }

    /*判断如果此票据没有归集的话就会跳转到当前页面显示此类票据的列表*/
    private void openInvoiceList(final String name, final String type_id) {
        // While a request is pending, further taps are dropped silently.
        if (!requesting) {
            requesting = true;
            // The dialog is dismissed in both callbacks, but only while the activity is still
            // alive.
            final Dialog dialog = DialogUtils2.createLoadingDialog(context);
            dialog.show();
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "0402");
            params.addBodyParameter("member_id", userSession.getMember_id());
            params.addBodyParameter("type_id", type_id);
            params.addBodyParameter("token", userSession.getToken());
            // Only the first page is requested. Later pages are not fetched here.
            params.addBodyParameter("page_index", "1");
            LogUtil.info("type_id --- " + type_id);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "https://api.service.example/app/interfaces.do",
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtil.info(responseInfo.result);

                            requesting = false;
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                dialog.dismiss();
                            }

                            String responseStr = responseInfo.result;
                            Root root = responseParser.parseRoot(responseStr);
                            if (root != null && root.getHead() != null && root.getHead().getService() != null) {
                                String replyCode = root.getHead().getService().getReplyCode();
                                String replyMsg = root.getHead().getService().getReplyMsg();
                                if ("0000".equals(replyCode)) {
                                    // records collects every Item from every Items group.
                                    // countInvoice and record_id are overwritten on each pass, so
                                    // they end up holding the last group's count and the last
                                    // record's id. Example: records with ids "a" then "b" give
                                    // record_id "b".
                                    List<RecordMes> records = new ArrayList<RecordMes>();
                                    List<Items> items = root.getBody().getItems();
                                    String record_id = "";
                                    String countInvoice = "";
                                    for (Items item1 : items) {
                                        List<Item> item = item1.getItem();
                                        countInvoice = item1.getCount();
                                        for (Item item2 : item) {
                                            RecordMes recordMes = new RecordMes();
                                            Map<String, String> values = item2.getValues();
                                            Set<Map.Entry<String, String>> entrySet = values.entrySet();
                                            // Each known key is copied to its matching setter.
                                            // Unknown keys are ignored, and absent keys leave the
                                            // RecordMes field unset.
                                            for (Map.Entry<String, String> entry : entrySet) {
                                                String key = entry.getKey();
                                                String value = entry.getValue();
                                                if ("fpdm".equals(key)) {
                                                    recordMes.setFpdm(value);
                                                } else if ("fphm".equals(key)) {
                                                    recordMes.setFphm(value);
                                                } else if ("payer".equals(key)) {
                                                    recordMes.setPayer(value);
                                                } else if ("file_id".equals(key)) {
                                                    recordMes.setFile_id(value);
                                                } else if ("invoice_date".equals(key)) {
                                                    recordMes.setInvoice_date(value);
                                                } else if ("record_id".equals(key)) {
                                                    recordMes.setRecord_id(value);
                                                    record_id = value;
                                                } else if ("money".equals(key)) {
                                                    recordMes.setMoney(value);
                                                } else if ("trade_code".equals(key)) {
                                                    recordMes.setTrade_code(value);
                                                } else if ("pdetails".equals(key)) {
                                                    recordMes.setPdetails(value);
                                                } else if ("invoice_type".equals(key)) {
                                                    recordMes.setInvoice_type(value);
                                                } else if ("invoice_mx".equals(key)) {
                                                    recordMes.setInvoice_mx(value);
                                                } else if ("maker_name".equals(key)) {
                                                    recordMes.setMaker_name(value);
                                                } else if ("payee".equals(key)) {
                                                    recordMes.setPayee(value);
                                                } else if ("file_type".equals(key)) {
                                                    recordMes.setFile_type(value);
                                                } else if ("create_date".equals(key)) {
                                                    recordMes.setCreate_date(value);
                                                } else if ("remark".equals(key)) {
                                                    recordMes.setRemark(value);
                                                } else if ("is_bx".equals(key)) {
                                                    recordMes.setIs_bx(value);
                                                } else if ("ref_date".equals(key)) {
                                                    recordMes.setRef_date(value);
                                                } else if ("ref_type_name".equals(key)) {
                                                    recordMes.setRef_type_name(value);
                                                }
                                            }
                                            records.add(recordMes);
                                        }
                                    }
                                    if (getActivity() != null) {
                                        Intent intent = new Intent(getActivity(), InvoiceListActivity.class);
                                        intent.putExtra("form", getArguments().getString("form"));
                                        intent.putExtra("name", name);
                                        intent.putExtra("isFromZd", true);
                                        // records is an ArrayList, so the cast to Serializable
                                        // holds.
                                        intent.putExtra("result", (Serializable) records);
                                        intent.putExtra("type_id", type_id);
                                        intent.putExtra("countInvoice", countInvoice);
                                        intent.putExtra("record_id", record_id);
                                        intent.putExtra("manual", "manual");
                                        // Request code 2005 routes the result back through
                                        // onActivityResult above.
                                        startActivityForResult(intent, 2005);
                                    }
                                } else if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    // Reply 0010 sends the user to LoginActivity. Unlike
                                    // loadCategories, this does not finish the host. Any other
                                    // non-0000 code only closes the dialog.
                                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                }
                            } else {
                                // A reply without a head or service shows a busy toast.
                                ToastUtil.show(context, "服务器忙！");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A network failure only resets the guard and closes the dialog. No
                            // message is shown.
                            requesting = false;
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 响应 onEvent
     */
    public void onEventMainThread(CategoryEvent event) {
        // EventBus calls methods named onEventMainThread on the main thread. A non-empty update
        // replaces the list only once the adapter exists. An empty update always shows the empty
        // state.
        ArrayList<GuijiCategory> updateData = event.categories;
        if (updateData.size() > 0) {
            if (adapter != null) {
                statusView.showContent();
                recyclerView.setVisibility(View.VISIBLE);
                categories.clear();
                categories.addAll(updateData);
                adapter.refreshData();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            statusView.setEmptyText(context.getString(R.string.dn));
            statusView.showEmpty();
        }
        LogUtil.info("GuijiCategory EventBus" + updateData.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished category load so its callback does not touch the view after
        // destruction.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
