/*
 * Fetches a list of invoice categories from a remote interface and shows them in a two-column
 * grid. Tapping a category fetches that category's invoices and opens InvoiceListActivity with the
 * parsed records. The order of calls is fixed by the lifecycle: onCreateView builds the grid, the
 * adapter, the status view, the session and the parser, and onActivityCreated then calls
 * loadIfNeeded. State shared between the two request paths is the categories list, which the
 * adapter reads in place, plus the loaded and requesting flags. Reply code "0000" is handled as
 * success and "0010" leads to LoginActivity. A result code of 2005 coming back from the list
 * screen is passed up to the host activity, which is then finished.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.FpjActivity;
import com.peltenor.activity.GuideInvoiceSelectTypeActivity;
import com.peltenor.activity.InvoiceListActivity;
import com.peltenor.adapter.CategoryAdapter;
import com.peltenor.bean.GuijiCategory;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FpjAutoFragment extends Fragment {
    /**
     * Holds the category most recently built while parsing the category reply.
     */
    public GuijiCategory currentCategory = null;
    /**
     * The adapter receives this same list object, so it is refilled in place and the adapter
     * notified; assigning a new list here would leave the grid showing the old one.
     */
    public ArrayList<GuijiCategory> categories = new ArrayList<>();

    private RecyclerView recyclerView;

    private CategoryAdapter adapter;
    private StatusView loadingView;
    private Context context;

    /**
     * The "form" argument is later used as the Hawk key that decides whether the guide screen
     * opens, and it is forwarded to InvoiceListActivity.
     */
    public static FpjAutoFragment newInstance(String form) {
        FpjAutoFragment fragment = new FpjAutoFragment();
        Bundle args = new Bundle();
        args.putString("form", form);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for view construction, the network check, toasts and intents, all of which run
        // after attach.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eq, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.a10);

        // Two categories per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(context, categories);
        recyclerView.setAdapter(adapter);


        // A tap loads invoices only when name, amount and tax number are all non-null. Parsing
        // assigns a field only for a non-empty value, so a category whose reply lacked one of
        // these does nothing on tap unless GuijiCategory gives that field a non-null default.
        adapter.setOnItemClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ArrayList<GuijiCategory> categories) {
                GuijiCategory category = categories.get(position);

                String invoice_amt = category.invoice_amt;
                String maker_taxno = category.maker_taxno;
                String name = category.name;
                if (name != null && invoice_amt != null && maker_taxno != null) {
                    loadInvoices(name, maker_taxno);
                }
            }
        });

        // The status view switches between loading, empty, error and content around the grid. Its
        // retry button calls loadCategories directly, so a retry works even after loaded is true.
        loadingView = new StatusView(context, recyclerView);
        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        // Both requests read these two fields, so neither request may start before onCreateView
        // has run.
        userInfo = UserSession.newInstance();
        responseParser = new JsonParser();
        return rootView;
    }

    /**
     * Set by both the success and the failure callback, so loadIfNeeded sends at most one
     * automatic category request per fragment instance after a reply arrives.
     */
    private boolean loaded = false;

    public void loadIfNeeded() {
        if (!loaded) {
            loadCategories();
        }
    }

    private void loadCategories() {
        // When offline the flag stays false, so a later loadIfNeeded tries again.
        if (!NetworkUtils.isConnected(context)) {
            loadingView.hide();
            ToastUtil.show(context, "网络未连接，请检查网络设置");
        } else {
            loadingView.showLoading();
            loadingView.setMessage("正在加载中...");

            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Request type "0301", together with the session's member id and token, selects the
            // category query.
            params.addBodyParameter("mark", "0301");
            params.addBodyParameter("member_id", userInfo.getMember_id());
            params.addBodyParameter("token", userInfo.getToken());
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/app/interfaces.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Set before parsing, so a reply that cannot be parsed still counts as loaded.
                    loaded = true;
                    String result = responseInfo.result;
                    LogUtil.log("自动归集返回结果:" + result);
                    Root rootBean = responseParser.parse(result);
                    // A reply without a parsed head or service goes straight to the error view.
                    if (rootBean != null && rootBean.getHead() != null && rootBean.getHead().getService() != null) {
                        String reply_code = rootBean.getHead().getService().getReplyCode();
                        rootBean.getHead().getService().getReplyMsg();
                        if ("0000".equals(reply_code)) {

                            List<Item> item = null;
                            List<Items> items = rootBean.getBody().getItems();
                            for (Items items1 : items) {
                                item = items1.getItem();
                                categories.clear();
                                for (Item item1 : item) {
                                    currentCategory = new GuijiCategory();
                                    //取values
                                    Map<String, String> values = item1.getValues();
                                    String name = values.get("name");
                                    String type_id = values.get("type_id");
                                    String invoice_amt = values.get("invoice_amt");
                                    String picture_url = values.get("picture_url");
                                    String maker_taxno = values.get("maker_taxno");
                                    String count = values.get("count");
                                    // Empty values are skipped, so the field keeps whatever
                                    // GuijiCategory assigns by default.
                                    if (!TextUtils.isEmpty(name)) {
                                        currentCategory.name = name;
                                    }
                                    if (!TextUtils.isEmpty(type_id)) {
                                        currentCategory.type_id = type_id;
                                    }
                                    if (!TextUtils.isEmpty(invoice_amt)) {
                                        currentCategory.invoice_amt = invoice_amt;
                                    }
                                    if (!TextUtils.isEmpty(picture_url)) {
                                        currentCategory.picture_url = picture_url;
                                    }
                                    if (!TextUtils.isEmpty(maker_taxno)) {
                                        currentCategory.maker_taxno = maker_taxno;
                                    }
                                    if (!TextUtils.isEmpty(count)) {
                                        currentCategory.count = count;
                                    }
                                    categories.add(currentCategory);
                                }
                            }
                            // With no categories an empty message shows; otherwise the grid is
                            // revealed and the adapter refreshed.
                            if (categories == null || categories.size() < 1) {
                                loadingView.showEmpty();
                                loadingView.setEmptyMessage("当前页暂无数据");
                            } else {
                                loadingView.showContent();
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataChanged();

                                // Hawk is read under the form key, with false as the default. For
                                // example, a form whose key was never stored reads false, and the
                                // guide opens with the first category's picture. This class never
                                // writes that key, so the guide opens on every successful load
                                // until something else stores true.
                                String string1 = getArguments().getString("form");
                                Boolean aBoolean = Hawk.get(string1, false);

                                if (!aBoolean) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("form", string1);
                                    bundle.putString("picUrl", categories.get(0).picture_url);
                                    // Starting a screen is skipped when the host activity is gone
                                    // or finishing.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ActivityNavigator.navigate(context,GuideInvoiceSelectTypeActivity.class,bundle);
                                    }
                                }
                            }

                        } else if ("0010".equals(rootBean.getHead().getService().getReplyCode())) {
                            // The user has left the screen; a detached fragment cannot start a screen.
                            if (!isAdded()) {
                                return;
                            }
                            // The server's message is shown, then login opens with request code 8
                            // and the host activity is finished.
                            ToastUtil.show(context, rootBean.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            getActivity().finish();
                        } else if ("3001".equals(rootBean.getHead().getService().getReplyCode())) {
                            // Code "3001" shows the empty state rather than an error.
                            loadingView.showEmpty();
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // Any other reply code hides the grid and offers retry through the
                            // error view.
                            recyclerView.setVisibility(View.GONE);
                            loadingView.showError();
                        }
                    } else {
                        loadingView.showError();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure also marks the data as loaded; only the retry button
                    // requests again.
                    e.printStackTrace();
                    loaded = true;
                    loadingView.showError();
                }
            });
        }
    }

    private JsonParser responseParser;
    private UserSession userInfo;
    /**
     * Blocks overlapping invoice requests from repeated taps; both callbacks clear it.
     */
    private boolean requesting = false;

    private void loadInvoices(final String categoryName, final String maker_taxno) {
        if (requesting) {
            return;
        }

        requesting = true;

        // Both callbacks dismiss the dialog, but only while the host activity is alive.
        final Dialog loadingDialog = DialogUtils2.createLoadingDialog(context);
        loadingDialog.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Request type "0402" with the category's tax number; only page 1 is requested here.
        params.addBodyParameter("mark", "0402");
        params.addBodyParameter("member_id", userInfo.getMember_id());
        params.addBodyParameter("maker_taxno", maker_taxno);
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("page_index", "1");
        LogUtil.log("maker_taxno --- " + maker_taxno);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-service.example/app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cleared before the isAdded check, so a later tap still works after the user has
                // come back.
                requesting = false;

                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
                // The user has left the screen; a detached fragment cannot start a screen.
                if (!isAdded()) {
                    return;
                }

                String result = responseInfo.result;
                LogUtil.log("获取发票列表数据的返回结果:" + result);
                Root rootBean = responseParser.parse(result);

                if (rootBean != null && rootBean.getHead() != null && rootBean.getHead().getService() != null) {
                    String reply_code = rootBean.getHead().getService().getReplyCode();
                    String reply_msg = rootBean.getHead().getService().getReplyMsg();
                    if ("0000".equals(reply_code)) {
                        // One RecordMes is built per item from its key-value map; keys not listed
                        // below are ignored.
                        List<RecordMes> list = new ArrayList<>();
                        List<Items> items = rootBean.getBody().getItems();
                        // keeps the last record_id seen across all items
                        String record_id = "";
                        String countInvoice = "";
                        for (Items items1 : items) {
                            List<Item> item = items1.getItem();
                            // The Items loop overwrites this on each pass, so the count sent on is
                            // that of the last Items group.
                            countInvoice = items1.getCount();
                            for (Item item1 : item) {
                                RecordMes recordMes = new RecordMes();
                                Map<String, String> values = item1.getValues();
                                for (Map.Entry<String, String> kv : values.entrySet()) {
                                    String key = kv.getKey();
                                    String value = kv.getValue();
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
                                        // Also copied to the local variable, so the value passed
                                        // on is the record_id of the last item that had one.
                                        record_id = value;
                                        recordMes.setRecord_id(value);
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
                                    }  else if ("payee".equals(key)) {
                                        recordMes.setPayee(value);
                                    }  else if ("file_type".equals(key)) {
                                        recordMes.setFile_type(value);
                                    }  else if ("create_date".equals(key)) {
                                        recordMes.setCreate_date(value);
                                    }  else if ("remark".equals(key)) {
                                        recordMes.setRemark(value);
                                    }  else if ("is_bx".equals(key)) {
                                        recordMes.setIs_bx(value);
                                    }  else if ("ref_date".equals(key)) {
                                        recordMes.setRef_date(value);
                                    }  else if ("ref_type_name".equals(key)) {
                                        recordMes.setRef_type_name(value);
                                    }
                                }
                                list.add(recordMes);
                            } 
                        } 
                        Intent intent = new Intent(context, InvoiceListActivity.class);
                        intent.putExtra("name", categoryName);

                        if (getActivity() != null) {
                            // The cast requires the host to be FpjActivity. Only "add_bx1" through
                            // "add_bx5" are forwarded as "jump"; any other value leaves the extra
                            // absent.
                            String jumpTarget = ((FpjActivity) getActivity()).jumpTarget;
                            if ("add_bx1".equals(jumpTarget)) {
                                intent.putExtra("jump", "add_bx1");
                            } else if ("add_bx2".equals(jumpTarget)) {
                                intent.putExtra("jump", "add_bx2");
                            } else if ("add_bx3".equals(jumpTarget)) {
                                intent.putExtra("jump", "add_bx3");
                            } else if ("add_bx4".equals(jumpTarget)) {
                                intent.putExtra("jump", "add_bx4");
                            } else if ("add_bx5".equals(jumpTarget)) {
                                intent.putExtra("jump", "add_bx5");
                            }
                        }

                        String form = getArguments().getString("form");
                        intent.putExtra("form", form);
                        // The ArrayList is put into the intent as a Serializable extra.
                        intent.putExtra("result", (Serializable) list);
                        intent.putExtra("maker_taxno", maker_taxno);
                        intent.putExtra("record_id", record_id);
                        intent.putExtra("countInvoice", countInvoice);
                        // Started for a result so that a 2005 result code from the list screen
                        // reaches onActivityResult.
                        startActivityForResult(intent, 2005);
                    } else if ("0010".equals(reply_code)) {
                        // Unlike the category path, login opens here without finishing the host
                        // activity.
                        ToastUtil.show(context, reply_msg);

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 8);
                    } else {
                        // Other reply codes still open the list screen, but with only the category
                        // name and no records.
                        Intent intent = new Intent(getActivity(), InvoiceListActivity.class);
                        intent.putExtra("name", categoryName);
                        startActivity(intent);
                    }

                } else {
                    // Shown when the reply cannot be parsed into a head and service.
                    ToastUtil.show(context, "服务器忙！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only resets the guard and closes the dialog; nothing is shown to the
                // user.
                requesting = false;

                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers the first category load once the host activity exists; onCreateView has already
        // run by this point.
        loadIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are paired: onResume here and onPause below.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    private boolean loadOnStart = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.log("自动归集返回：" + requestCode + "," + resultCode);
        // The check is on the result code, not the request code. The result data is copied to the
        // host activity, which is then finished, so closing the list with 2005 also closes this
        // screen.
        if (resultCode == 2005) {
            getActivity().setResult(2005, data);
            getActivity().finish();
        }
    }
}
