/*
 * Shows one business trip inside a parent BusinessHomeFragment: its person, date range and reason,
 * plus a list of expense items that can be selected and deleted. loadItems fetches the items with
 * mark 3004 and writes the item count and money total back into the trip bean. deleteItems posts
 * mark 3010 with the checked item ids, and on success removeCheckedItems drops those items locally
 * and recomputes the totals. Select, select-all, clear, delete and reload arrive as ActionEvent
 * types 9 to 13 on the EventBus. Results go back to the parent through updateCheckSummary,
 * refreshList and refreshAll, and the trip bean must come from the newInstance arguments.
 */
package com.peltenor.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.BusinessBean;
import com.peltenor.bean.BusinessItemBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.fragment.BusinessHomeFragment;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BusinessFragment extends BaseFragment {

    @ViewInject(R.id.x3)
    private TextView personText;

    @ViewInject(R.id.q3)
    private TextView dateText;

    @ViewInject(R.id.za)
    private TextView reasonText;

    @ViewInject(R.id.zc)
    private ListView listView;


    @ViewInject(R.id.zb)
    private LinearLayout addLayout;


    private BusinessItemAdapter adapter;

    private BusinessBean businessBean;

    /**
     * Server dates are parsed with the dashed pattern and shown with the dotted one in dateText.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd");


    public static BusinessFragment newInstance(BusinessBean businessBean) {
        BusinessFragment businessFragment = new BusinessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("businessBean", businessBean);
        businessFragment.setArguments(bundle);
        return businessFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            businessBean = (BusinessBean) bundle.getSerializable("businessBean");
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.ed, null);
        ViewUtils.inject(this, rootView);

        // The adapter gets the same trip bean object whose totals loadItems and removeCheckedItems
        // later overwrite.
        adapter = new BusinessItemAdapter(context, R.layout.d6, businessBean);
        listView.setAdapter(adapter);

        EventBus.getDefault().register(this);

        // Wraps the list for loading, empty, error and content states; retry calls loadItems
        // directly and keeps the current isFirstLoad value.
        statusView = new StatusView(context, listView);
        statusView.setEmptyText("暂无明细信息");
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItems();
            }
        });


        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPlan();
            }
        });

        // Created before bindData, because loadItems reads the token and member id from it.
        userSession = UserSession.newInstance();

        bindData();

        return rootView;
    }


    /**
     * Does nothing for an isSF trip. Otherwise it opens AddSecondBusinessPlanActivity with the
     * trip id, start and end dates, and isFromList set to true.
     */
    private void openAddPlan() {
        if (!businessBean.isSF()) {
            Bundle b = new Bundle();
            b.putString("bt_id", businessBean.getBT_ID());
            b.putString("start_date", businessBean.getSTART_DATE());
            b.putString("end_date", businessBean.getEND_DATE());
            b.putBoolean("isFromList", true);
            ActivityNavigator.startActivity(context, AddSecondBusinessPlanActivity.class, b);
        }
    }


    /**
     * Overridden as a no-op, so the base refresh does not reload this fragment; reloads come
     * through ActionEvent type 13 instead.
     */
    @Override
    public void refresh() {
    }

    public void bindData() {

        personText.setText(businessBean.getBIZ_PERSON());
        try {
            // Shows the range as start-end in dotted form; a start or end date that fails to parse
            // is only logged, and dateText keeps its previous text.
            dateText.setText(displayFormat.format(parseFormat.parse(businessBean.getSTART_DATE())) + "-" + displayFormat.format(parseFormat.parse(businessBean.getEND_DATE())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.reasonText.setText(businessBean.getREASON());

        // An isSF trip fills the list with one item parsed from the JSON literal and makes no
        // request; any other trip loads its items from the server.
        if (businessBean.isSF()) {
            Gson gson = new Gson();
            String json = "{\"BT_ID\":\"Fc9we1dm2mZ4QsIUMVdy4wb3Y8qkag4U\",\"MONEY\":\"500\",\"COST_TYPE\":\"01\",\"ITEM_ID\":\"3954f3uFC4IZt5PEVcVzb36275689quE\",\"FP_COUNT\":\"0\",\"END_ADDR\":\"上海\",\"IS_FORWARD\":\"1\",\"START_ADDR\":\"深圳\",\"CREATE_DATE\":\"2017-08-31 10:34:59.0\",\"TRIP_DATE\":\"2017-08-31\",\"TRIP_TYPE\":\"02\",\"TRIP_NAME\":\"火车\",\"COST_NAME\":\"交通费\"}";
            BusinessItemBean bean = gson.fromJson(json, BusinessItemBean.class);
            List<BusinessItemBean> items = new ArrayList<>();
            items.add(bean);
            adapter.setItems(items);
        } else {
            loadItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Besides unregistering, clears the check flag on every loaded item so no selection stays set
     * on those beans.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (itemList != null) {
            for (BusinessItemBean item : itemList) {
                item.setIscheck(false);
            }
        }
    }


    /**
     * Returns the live list itself, which is null until the first successful load.
     */
    public List<BusinessItemBean> getItemList() {
        return itemList;
    }


    /**
     * Handled on the main thread. Types 9 to 13 are redraw, select all, clear all, delete checked
     * and reload; any other type is ignored.
     */
    public void onEventMainThread(BusinessEvents.ActionEvent event) {

        if (event.type == 9) {
            //更新选择信息
            adapter.notifyDataSetChanged();
            ((BusinessHomeFragment) getParentFragment()).updateCheckSummary();
        } else if (event.type == 10) {
            //全选
            for (BusinessItemBean item : itemList) {
                item.setIscheck(true);
            }
            ((BusinessHomeFragment) getParentFragment()).updateCheckSummary();
            // The parent summary is updated after the flags change so it counts the new selection.
            adapter.notifyDataSetChanged();
        } else if (event.type == 11) {
            //取消全选
            for (BusinessItemBean item : itemList) {
                item.setIscheck(false);
            }
            ((BusinessHomeFragment) getParentFragment()).updateCheckSummary();
            adapter.notifyDataSetChanged();
        } else if (event.type == 12) {
            //删除
            boolean isForwarded = false;
            // Built as a comma-separated id string with a trailing comma, which is trimmed before
            // sending.
            String ids = "";

            if (itemList != null && itemList.size() != 0) {
                for (BusinessItemBean item : itemList) {
                    if (item.ischeck()) {
                        ids += item.getITEM_ID() + ",";
                        // Finding a checked item with IS_FORWARD above 0 stops the scan and blocks
                        // the whole deletion, even if other checked items are deletable.
                        if (item.getIS_FORWARD() > 0) {
                            isForwarded = true;
                            break;
                        }
                    }
                }
                if (isForwarded) {
                    ToastUtil.show(context, "已转发过的项不能删除");
                } else if (TextUtils.isEmpty(ids)) {
                    ToastUtil.show(context, "请选中要删除的项");
                } else {
                    // Example: checked items A and C give "A,C,", and the substring drops the
                    // final comma to send "A,C".
                    deleteItems(ids.substring(0, ids.length() - 1));
                }
            } else {
                ToastUtil.show(context, "暂无可删除的项");
            }
        } else if (event.type == 13) {
            // Restores the full-screen loading state before reloading.
            isFirstLoad = true;
            loadItems();
        }
    }


    /**
     * Example: items with MONEY 100, 50.5 and 20, with 50.5 checked, leave two items. The sum is
     * 120.0, so the bean gets ITEMCOUNT "2" and SUMMONEY "120.0". When nothing is left the empty
     * state is shown, and the parent is always told to refresh.
     */
    private void removeCheckedItems() {
        List<BusinessItemBean> toBeDeleted = new ArrayList<>();
        for (BusinessItemBean item : itemList) {
            if (item.ischeck()) {
                toBeDeleted.add(item);
            }
        }
        itemList.removeAll(toBeDeleted);
        float sum = 0;
        for (BusinessItemBean item : itemList) {
            // MONEY must parse as a number. The float total is stored in Float.toString form, such
            // as "120.0".
            sum = sum + Float.parseFloat(item.getMONEY());
        }
        businessBean.setITEMCOUNT(itemList.size() + "");
        businessBean.setSUMMONEY(sum + "");

        adapter.notifyDataSetChanged();

        if (itemList.size() == 0) {
            statusView.showEmpty();
        }

        ((BusinessHomeFragment) getParentFragment()).refreshAll();

    }


    /**
     * Sends the trimmed id string with mark 3010. It changes the local list only when the server
     * replies "0000".
     */
    private void deleteItems(String itemids) {
        Log.e("eeee", itemids);

        if (!NetworkUtils.isNetworkAvailable(context)) {
            showMessage("无网络连接，请检查网络");
        } else if (TextUtils.isEmpty(userSession.getToken())) {
            //未登录
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            getActivity().finish();
        } else {

            HttpUtils httpUtils = new HttpUtils(15000);

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3010");
            params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());
            params.addBodyParameter("ITEM_IDS", itemids);


            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    if (TextUtils.isEmpty(responseInfo.result.toString())) {
                        showMessage("请求数据失败");
                    } else {
                        JsonResponse response = null;
                        try {
                            Gson gson = new Gson();
                            response = gson.fromJson(responseInfo.result.toString(), JsonResponse.class);
                        } catch (Exception e) {
                            JsonParser jsonParser = new JsonParser();
                            Root root = jsonParser.parseRoot(responseInfo.result.toString());
                            try {
                                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    ToastUtil.show(BusinessFragment.this.context, root.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(BusinessFragment.this.context, LoginActivity.class);
                                    // Unlike the load path, this "0010" branch opens LoginActivity
                                    // without closing the host activity.
                                    startActivityForResult(intent, 8);
                                    return;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (response == null) {
                            ToastUtil.show(BusinessFragment.this.context, "请求出错");
                        } else if (!"0000".equals(response.getReplyCode())) {
                            ToastUtil.show(BusinessFragment.this.context, response.getReplyMsg());
                        } else {
                            // The local list changes only after the server accepts the deletion,
                            // so the items still checked at that time are the ones removed.
                            removeCheckedItems();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Only delegates to HttpCallback; no message is routed through showMessage
                    // here.
                    super.onFailure(error, msg);
                }
            });

        }
    }


    /**
     * Shared by loadItems, the event handler, removeCheckedItems and onDestroy; it is replaced
     * wholesale on each successful load.
     */
    private List<BusinessItemBean> itemList;
    private StatusView statusView;
    /**
     * Starts true so the first loadItems from bindData shows the loading view; reset to true by
     * event type 13.
     */
    private boolean isFirstLoad = true;
    private UserSession userSession;

    /**
     * Same flow as the forward list fetch, but a successful response also enables the parent's
     * check-all and recomputes the trip totals before the adapter is updated.
     */
    public void loadItems() {

        if (isFirstLoad) {
            statusView.showLoading();
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            showMessage("无网络连接，请检查网络");
        } else if (TextUtils.isEmpty(userSession.getToken())) {
            //未登录
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            getActivity().finish();
        } else {

            HttpUtils httpUtils = new HttpUtils(15000);

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3004");
            params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());
            params.addBodyParameter("BT_ID", businessBean.getBT_ID());

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    // Logs the raw response body before it is checked or parsed.
                    LogUtil.log(responseInfo.result.toString());
                    if (TextUtils.isEmpty(responseInfo.result.toString())) {
                        showMessage("请求数据失败");
                    } else {
                        JsonDatas<BusinessItemBean> datas = null;
                        try {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<JsonDatas<BusinessItemBean>>() {
                            }.getType();
                            datas = gson.fromJson(responseInfo.result.toString(), type);
                        } catch (Exception e) {
                            JsonParser jsonParser = new JsonParser();
                            Root root = jsonParser.parseRoot(responseInfo.result.toString());
                            try {
                                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    ToastUtil.show(BusinessFragment.this.context, root.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(BusinessFragment.this.context, LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                    getActivity().finish();
                                    return;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        if (datas == null) {
                            statusView.showContent();
                            ToastUtil.show(BusinessFragment.this.context, "请求出错");
                        } else if ("3001".equals(datas.getReplyCode())) {
                            statusView.showEmpty();
                        } else if (!"0000".equals(datas.getReplyCode())) {
                            showMessage(datas.getReplyMsg());
                        } else {
                            if (isFirstLoad) {
                                statusView.showContent();
                                isFirstLoad = false;
                            }


                            itemList = datas.getData().getItems();

                            if (itemList != null) {
                                // Check-all is enabled only once a non-null item list has arrived.
                                if (getParentFragment() != null) {
                                    ((BusinessHomeFragment) getParentFragment()).setCheckAllEnabled(true);
                                }
                                float sum = 0;
                                for (BusinessItemBean item : itemList) {
                                    sum = sum + Float.parseFloat(item.getMONEY());
                                }
                                // The totals go into the shared trip bean before refreshList, so
                                // the parent redraws with the new count and sum.
                                businessBean.setSUMMONEY(sum + "");
                                businessBean.setITEMCOUNT(itemList.size() + "");
                                // The parent list is refreshed only while the fragment is still
                                // attached to an activity.
                                if (getActivity() != null) {
                                    ((BusinessHomeFragment) getParentFragment()).refreshList();
                                }
                                adapter.setItems(itemList);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    showMessage("请求失败");
                }
            });

        }
    }


    /**
     * On a first load any message becomes the error view with retry; afterwards a non-empty
     * message is a toast and an empty one is dropped.
     */
    private void showMessage(String msg) {
        if (isFirstLoad) {
            statusView.showError();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(context, msg);
            }
        }
    }
}
