/*
 * A support Fragment that fills an XRecyclerView from paged POST requests. loadRecords sends the
 * session's member id, token and current page, and its callback replaces the list on page 1,
 * appends on later pages, or switches loadingLayout to empty, error or login. The page field is
 * shared: setUserVisibleHint, onRefresh and setPage put it back to 1, and only the reply handler
 * moves it on, so onLoadMore just asks for whatever page is current. Row clicks map adapter
 * positions back into items, and showLuckyCodes runs a separate request that fills a dialog
 * already on screen.
 */
package com.peltenor.activity.indaina;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.DuobaoingBean;
import com.peltenor.bean.IvlolOrderBean;
import com.peltenor.bean.JsonDatasWithCount;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.CustomYellowDialog;
import com.peltenor.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝记录: the draws the member ordered shares in (mark 3018, a page at a time), each with how
 * many shares, whether it was drawn and who won; a draw the member won asks for the delivery
 * address. A row opens the draw, its lucky-number button shows the numbers the member holds in it
 * (mark 3021).
 */
public class DuobaoRecordFragment extends Fragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    /**
     * Set in onAttach. The views, the requests, the toasts and the navigation all use it, so none
     * of them can run before the fragment is attached.
     */
    private Context context;
    /**
     * The list the adapter is constructed with in setupViews. The reply handler clears it and adds
     * to it, then calls notifyDataSetChanged.
     */
    private List<DuobaoingBean.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * Starts at 1. It is raised only when a reply brings 10 or more records, so it always names
     * the next page still to fetch.
     */
    private int page = 1;
    private DuobaoRecordAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eh, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.zg);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.eg);
        // Runs after both views are found, because setupViews uses recyclerView and loadingLayout.
        setupViews();
        return view;
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until a reply brings a full page; the reply handler turns it on.
        recyclerView.setLoadingMoreEnabled(false);
        // Pull refresh and load more call back into onRefresh and onLoadMore below.
        recyclerView.setLoadingListener(this);
        adapter = new DuobaoRecordAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // Positions count the pull-refresh header as 0, so a row's item is at position - 1.
        adapter.setItemClickListener(new DuobaoRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v, List<DuobaoingBean.DataBean.ItemsBean> data) {
                // The whole row and its detail button both lead to openDetails.
                openDetails(position);
            }
        });
        adapter.setDetailClickListener(new DuobaoRecordAdapter.DetailClickListener() {
            @Override
            public void onDetailClick(int position, View v, List<DuobaoingBean.DataBean.ItemsBean> data) {
                openDetails(position);
            }
        });
        adapter.setLuckyCodeClickListener(new DuobaoRecordAdapter.LuckyCodeClickListener() {
            @Override
            public void onLuckyCodeClick(int position, View v, List<DuobaoingBean.DataBean.ItemsBean> data) {
                if (position > 0) {
                    showLuckyCodes(items.get(position - 1));
                }
            }
        });
        adapter.setAddressClickListener(new DuobaoRecordAdapter.AddressClickListener() {
            @Override
            public void onAddressClick(int position, View v, List<DuobaoingBean.DataBean.ItemsBean> data) {
                if (position > 0) {
                    Bundle bundle = new Bundle();
                    // The address screen gets only the draw's P_ID, under the key "P_ID".
                    bundle.putString("P_ID", items.get(position - 1).getP_ID());
                    ActivityNavigator.start(context, IndainaOrderWriteAddrActivity.class, bundle);
                }
            }
        });
        // Nothing here sends a request. The first load comes from setUserVisibleHint, so the
        // loading view shows until then.
        loadingLayout.showLoading();
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                // page is not reset here, so a retry asks again for the page that failed. After
                // page 1 came back full, page is 2, and a failed page 2 is fetched again.
                loadRecords();
            }
        });
    }

    private void openDetails(int position) {
        if (position > 0) {
            Bundle bundle = new Bundle();
            // The whole record is passed as a Serializable under the key "duobao".
            bundle.putSerializable("duobao", items.get(position - 1));
            ActivityNavigator.start(context, IndainaDetailsActivity.class, bundle);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab is shown the records load again from the first page.
        if (getUserVisibleHint()) {
            page = 1;
            loadRecords();
        }
    }

    /** The page the next loadRecords asks for (1: the list starts again). */
    public void setPage(int page) {
        this.page = page;
    }

    public void loadRecords() {
        // The network is asked through the application, as on the in-progress tab.
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            // The error view's retry button calls loadRecords again.
            loadingLayout.showError();
            ToastUtil.show(context, "网络未连接，请检查网络设置");
            return;
        }
        UserSession session = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3018");
        params.addBodyParameter("member_id", session.getMember_id());
        params.addBodyParameter("token", session.getToken());
        // The page goes out as a decimal string under curr_page.
        params.addBodyParameter("curr_page", "" + page);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // Both indicators are stopped, because the reply does not record
                            // whether a refresh or a load-more started the request.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            LogUtil.log("夺宝记录: " + responseInfo.result);
                            // Any exception in this block ends in the error view. That covers a
                            // body Gson cannot parse, and an empty body, which Gson turns into
                            // null so getReplyCode throws.
                            DuobaoingBean bean = new Gson().fromJson(responseInfo.result, DuobaoingBean.class);
                            if ("0000".equals(bean.getReplyCode())) {
                                List<DuobaoingBean.DataBean.ItemsBean> result = bean.getData().getItems();
                                // On page 1 the old rows are cleared only once the reply is in, so
                                // they stay visible while a refresh is running.
                                if (page == 1) {
                                    if (result.size() > 0) {
                                        items.clear();
                                        loadingLayout.showContent();
                                    } else {
                                        items.clear();
                                        adapter.notifyDataSetChanged();
                                        loadingLayout.showEmpty();
                                        loadingLayout.setNoDataMessage("您还没有参与过夺宝");
                                        recyclerView.setLoadingMoreEnabled(false);
                                        return;
                                    }
                                } else if (result.size() < 1) {
                                    ToastUtil.show(context, "没有更多数据");
                                    recyclerView.setLoadingMoreEnabled(false);
                                    return;
                                }
                                // A full page (10) may have a next one.
                                if (result.size() > 9) {
                                    recyclerView.setLoadingMoreEnabled(true);
                                    // For example, page 1 returns 10 rows and page becomes 2; page
                                    // 2 then returns 4 rows, so page stays 2 and load-more turns
                                    // off.
                                    page++;
                                } else {
                                    recyclerView.setLoadingMoreEnabled(false);
                                }
                                // On page 1, items was cleared above, so this replaces the list;
                                // on later pages it appends.
                                items.addAll(result);
                                // As on the other tabs, the first reply seeds the server time the
                                // draw screens count down from.
                                if (AppUtils2.getInstance().getCurrentTime() == 0) {
                                    // result is non-empty here, because both empty cases returned
                                    // earlier, so get(0) has a row. The time is set only while
                                    // AppUtils2 still holds 0.
                                    AppUtils2.getInstance().setCurrentTime(result.get(0).getCURR_DATE());
                                }
                                adapter.notifyDataSetChanged();
                            } else if ("0010".equals(bean.getReplyCode())) {
                                // A "0010" reply shows the server's message, opens LoginActivity
                                // and finishes the host activity.
                                ToastUtil.show(context, bean.getReplyMsg());
                                startActivity(new Intent(context, LoginActivity.class));
                                getActivity().finish();
                            } else {
                                // Any other reply code shows the error view; the rows stay in
                                // items.
                                loadingLayout.showError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingLayout.showError();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        // A transport failure shows the error view with its retry button.
                        loadingLayout.showError();
                    }
                });
    }

    /**
     * The lucky-number dialog: it opens at once, with the member's share count, and fills in the
     * numbers the member holds in the draw when the server answers; the winning number stands out.
     */
    private void showLuckyCodes(final DuobaoingBean.DataBean.ItemsBean record) {
        // The builder keeps this list, and the reply handler adds the numbers to it later.
        final ArrayList<String> codes = new ArrayList<>();
        final CustomYellowDialog.Builder builder = new CustomYellowDialog.Builder(context, codes);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before the request is sent, so it first appears without numbers.
        builder.create().show();
        // An empty TIMES counts as 0; for example, "5" shows 5.
        builder.setJoinCount(TextUtils.isEmpty(record.getTIMES()) ? 0 : Integer.parseInt(record.getTIMES()));

        UserSession session = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3021");
        // This request names the member MEMBER_ID in upper case, unlike member_id in loadRecords.
        params.addBodyParameter("MEMBER_ID", session.getMember_id());
        params.addBodyParameter("token", session.getToken());
        params.addBodyParameter("P_ID", record.getP_ID());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JsonDatasWithCount<IvlolOrderBean> reply = null;
                        try {
                            reply = new Gson().fromJson(responseInfo.result,
                                    new TypeToken<JsonDatasWithCount<IvlolOrderBean>>() {
                                    }.getType());
                        } catch (Exception e) {
                            // A parse failure leaves reply null. The dialog is still updated
                            // below, with no numbers.
                            e.printStackTrace();
                        }
                        if (reply != null && "0000".equals(reply.getReplyCode()) && reply.getData() != null) {
                            // The numbers are kept in the list the dialog was built with.
                            for (IvlolOrderBean order : reply.getData().getItems()) {
                                if (!TextUtils.isEmpty(order.getLUCKY_NOS())) {
                                    // Numbers from every returned order are collected into one
                                    // list; for example, "1001, 1002" adds "1001" and "1002" after
                                    // trimming.
                                    for (String code : order.getLUCKY_NOS().split(",")) {
                                        codes.add(code.trim());
                                    }
                                }
                            }
                        } else if (reply != null && !TextUtils.isEmpty(reply.getReplyMsg())) {
                            // A failure reply shows a toast only when it carries a message.
                            ToastUtil.show(context, reply.getReplyMsg());
                        }
                        // Every outcome updates the dialog, passing the draw's LUCKY_NO along with
                        // whatever codes were collected.
                        builder.updateData(codes, record.getLUCKY_NO());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.show(context, "请求失败");
                        // On a failed request the dialog still gets the list, empty at this point.
                        builder.updateData(codes, record.getLUCKY_NO());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull refresh starts again from page 1; the reply then replaces items.
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page the last full reply advanced to.
        loadRecords();
    }
}
