/*
 * Lists the user's recurring bookkeeping items, fetched page by page from the server, and lets the
 * user add, edit, delete, open or pause them. `loadAccounts` posts the page number in `pageNo` and
 * merges the reply into `items`, the list the adapter displays; page 1 replaces the list and later
 * pages append. `pageNo` moves forward only when a page of ten or more items arrives, and that
 * also turns on load-more. Refresh, a successful delete or status change, and a 2001 result from
 * the add/edit screen each set `pageNo` back to 1 and reload. Row callbacks pass adapter positions
 * that are one higher than the list index.
 */
package com.peltenor.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.PeriodBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class PeriodAccountListActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    /**
     * The activity itself, used for toasts, dialogs and network checks inside the callbacks.
     */
    private Context mContext;
    @BindView(R.id.a1x)
    ImageView mTitleBackIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.a98)
    TextView mTitleRight;

    @BindView(R.id.sp)
    XRecyclerView mRecyclerView;
    @BindView(R.id.eg)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.sq)
    View mIvAdd; // + 号按钮
    /**
     * Created in `initViews` over `items`, with its three listeners set right after.
     */
    private PeriodAccountAdapter adapter;
    private UserSession userSession;
    /**
     * Replaced by each delete or status request, so `onDestroy` can only dismiss the latest
     * dialog.
     */
    private Dialog progressDialog;
    /**
     * The same instance the adapter reads. It is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing the current data.
     */
    private ArrayList<PeriodBean.DataBean.ItemsBean> items;
    /**
     * The page the next load asks for. It starts at 1 and grows only after a full page.
     */
    private int pageNo = 1;// 页码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c4);
        setStatusBarColor(R.color.dh);
        // Binding must come before `initViews`, which uses the bound fields at once.
        ButterKnife.bind(this);
        this.mContext = this;
        userSession = UserSession.newInstance();

        initViews();

        loadAccounts();// 获取数据
    }

    private void initViews() {
        mTitleBackIv.setVisibility(View.VISIBLE);
        mTitleTv.setText("周期记账列表");

        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        // 显示垂直布局
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置LayoutManager
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is always on. Load-more stays off until a page of at least ten items
        // arrives.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
        // The list must exist before the adapter is built on it.
        items = new ArrayList<>();
        adapter = new PeriodAccountAdapter(items);
        mRecyclerView.setAdapter(adapter);
        // The loading view stays up until the first reply, or a network failure, replaces it.
        mLoadingLayout.showLoading();
        // Retry shows the spinner again and reloads the current `pageNo`.
        mLoadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.showLoading();
                loadAccounts();
            }
        });

        setAdapterListeners();
    }

    private void setAdapterListeners() {
        adapter.setDeleteListener(new PeriodAccountAdapter.DeleteListener() {
            @Override
            public void onDelete(int position, View view, List<PeriodBean.DataBean.ItemsBean> list) {
                // Adapter positions sit one above list indices, so position 1 is `items[0]`.
                // Position 0 has no item and is ignored.
                int index = position - 1;
                if (index >= 0) { // 删除
                    String accountId = list.get(index).getACCOUNT_ID();
                    deleteAccount(accountId);
                }
            }
        });

        adapter.setEditListener(new PeriodAccountAdapter.EditListener() {
            @Override
            public void onEdit(int position, View view, List<PeriodBean.DataBean.ItemsBean> list) {
                Bundle bundle = new Bundle();
                // The tapped item is passed under "bean" with request code 2001, the same code the
                // add button uses.
                bundle.putSerializable("bean", list.get(position - 1));
                ActivityNavigator.startForResult(mContext, AddPeriodAccountActivity.class, bundle, 2001);
            }
        });

        adapter.setToggleListener(new PeriodAccountAdapter.ToggleListener() {
            @Override
            public void onToggle(boolean isOpen, int position, View view, List<PeriodBean.DataBean.ItemsBean> list) {
                int index = position - 1;
                if (index >= 0) {
                    PeriodBean.DataBean.ItemsBean bean = list.get(index);
                    String status = bean.getSTATUS();
                    // `STATUS` "0" means open and "1" paused, as in the adapter. A click on the
                    // button matching the current status sends nothing.
                    if ("0".equals(status) && isOpen) { // 点击的开启按钮，但是该项目已经开启
                    } else if ("1".equals(status) && !isOpen) { // 点击的关闭按钮，但是该项目已经关闭
                    } else { // 其他则是按钮的状态和该项目的状态不一致的
                        String accountId = bean.getACCOUNT_ID();
                        updateAccountStatus(accountId, isOpen);
                    }
                }
            }
        });
    }

    /**
     * 获取周期记账项目列表
     */
    private void loadAccounts() {
        // With no network the indicators stop and the error view offers a retry, as on a failure.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, "网络未连接");
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            mLoadingLayout.showError();
            return;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // "mark" selects the server operation; the page asked for comes from `pageNo`.
        params.addBodyParameter("mark", "3068");
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("curr_page", pageNo + "");
        utils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/mobile-app/interfaces.do",
                params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both list indicators are stopped before parsing, so they end even if the reply
                // code is an error.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                String result = responseInfo.result;
                LogUtil.log("周期记账：" + result);
                // A body Gson cannot parse throws from this callback, and the layout state is left
                // as it was.
                PeriodBean bean = new Gson().fromJson(result, PeriodBean.class);
                String replyCode = bean.getReplyCode();
                // "0000" is the success code for this endpoint and for delete and status updates.
                if ("0000".equals(replyCode)) {
                    List<PeriodBean.DataBean.ItemsBean> newItems = bean.getData().getItems();
                    // An empty first page shows the no-data view; any other result shows the list.
                    if (newItems.size() < 1 && pageNo == 1) {
                        mLoadingLayout.showEmpty();
                    } else {
                        mLoadingLayout.showContent();
                        if (pageNo == 1) { // 清除之前的数据
                            items.clear();
                        }
                        // After `clear`/`addAll` on the shared list, `notifyDataSetChanged`
                        // redraws every row.
                        items.addAll(newItems);
                        adapter.notifyDataSetChanged();
                        // Ten or more items means another page may exist. A first page of 10 sets
                        // `pageNo` to 2, turns on load-more and hides the add button. A page of 4
                        // leaves `pageNo`, turns load-more off and shows the add button.
                        if (newItems.size() > 9) { // 可以加载更多
                            pageNo++;
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mIvAdd.setVisibility(View.GONE);
                        } else { // data长度不足10条，不能再加载更多
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mIvAdd.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("3001".equals(replyCode)){
                    if (pageNo == 1) {
                        mLoadingLayout.showEmpty();
                    } else {
                        ToastUtil.show(mContext, "没有更多数据");
                    }
                } else {
                    // Any other reply code only shows a toast; the list and layout state stay as
                    // they were.
                    ToastUtil.show(mContext, "请求数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                // The error view's retry button calls `loadAccounts` again with the current
                // `pageNo`.
                mLoadingLayout.showError();
                // Only exception code 0 gets the timeout toast; other failures show just the
                // error view.
                if (error.getExceptionCode() == 0) {
                    ToastUtil.show(mContext, "请求超时！");
                }
            }
        });

    }

    /**
     * 删除项目
     * @param accountId 项目id
     */
    private void deleteAccount(String accountId) {
        // With no network, nothing is sent and no dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, "网络未连接");
            return;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3046");
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("ACCOUNT_ID", accountId);
        // The loading dialog stays up until either callback dismisses it.
        progressDialog = DialogUtils2.createLoadingDialog(mContext);
        progressDialog.show();
        utils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/mobile-app/interfaces.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();

                        String result = responseInfo.result;
                        JsonResponse jsonResponse = new Gson().fromJson(result, JsonResponse.class);
                        String replyCode = jsonResponse.getReplyCode();
                        if ("0000".equals(replyCode)) { // 删除成功，刷新列表
                            ToastUtil.show(mContext, "删除成功");
                            // Reloads from page 1 so the deleted item drops out of the rebuilt
                            // list.
                            pageNo = 1;
                            loadAccounts();
                        } else {
                            ToastUtil.show(mContext,"删除失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        // Both write calls share this failure message resource.
                        ToastUtil.show(mContext, R.string.c0);
                    }
                });
    }

    /**
     * 更新指定项目状态（暂停/开启）
     * @param accountId 项目id
     * @param isOpen 暂停/开启
     */
    private void updateAccountStatus(String accountId, final boolean isOpen) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, "网络未连接");
            return;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3045");
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("ACCOUNT_ID", accountId);
        // Encodes open as "0" and paused as "1", the same coding the rows read from `STATUS`.
        params.addBodyParameter("STATUS", isOpen ? "0" : "1");
        progressDialog = DialogUtils2.createLoadingDialog(mContext);
        progressDialog.show();
        utils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/mobile-app/interfaces.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();

                        String result = responseInfo.result;
                        JsonResponse jsonResponse = new Gson().fromJson(result, JsonResponse.class);
                        String replyCode = jsonResponse.getReplyCode();
                        if ("0000".equals(replyCode)) { // 更新成功，刷新列表
                            // `isOpen` is final so this callback can choose the toast text.
                            if (isOpen) {
                                ToastUtil.show(mContext, "开启成功");
                            } else {
                                ToastUtil.show(mContext, "暂停成功");
                            }
                            // Reloads from page 1 so the row's radio buttons show the new status.
                            pageNo = 1;
                            loadAccounts();
                        } else {
                            ToastUtil.show(mContext, "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        ToastUtil.show(mContext,R.string.c0);
                    }
                });
    }

    /**
     * 跳转到增加页面
     */
    @OnClick(R.id.sq)
    void jumpToAdd() {
        // Adding uses request code 2001 with no bundle; editing uses the same code with the item
        // under "bean".
        ActivityNavigator.startForResult(this, AddPeriodAccountActivity.class, null, 2001);
    }

    @OnClick(R.id.a1x)
    void back() {
        // Bound to the title back icon through the debounced click.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Baidu page statistics; each `onResume` call is paired with the `onPause` call below.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on the result code, not the request code. Only a result of 2001 reloads the
        // list from page 1; any other result leaves it as it is.
        if (2001 == resultCode) {
            pageNo = 1;
            loadAccounts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent dialog is dismissed, and only if it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always starts over from page 1, replacing the list.
        pageNo = 1;
        loadAccounts();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page `pageNo` already points to, since it advanced after the last full
        // page.
        loadAccounts();
    }
}
