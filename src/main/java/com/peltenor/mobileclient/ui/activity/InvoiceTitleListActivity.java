/*
 * Shows the user's invoice titles in a pull-to-refresh list. A header card above the list shows
 * one title that can be added or cancelled, and taps lead to the add, detail, edit and delete
 * screens or requests. Loading starts in fetchData: the list cached in ACache under the user token
 * plus "title_list" is shown first, then InvoiceTitleListPresenter asks for page 1. The cached
 * list, the network reply and any failure all end in toPutData, which fills the header and adapter
 * and refreshes invoiceTitleData. Delete, add and cancel replies either log the user out on error
 * code 888888 or update the list and post AppEvent(4).
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CheckTitleData;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.InvoiceTitleData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.presenter.CheckAddinvoiceTitleRequest.CheckAddInvoicetitleView;
import com.peltenor.mobileclient.presenter.CheckAddinvoiceTitleRequest.CheckAddinvoiceTitlePresenter;
import com.peltenor.mobileclient.presenter.CheckCancelinvoiceTitleRequest.CheckCancelInvoicetitleView;
import com.peltenor.mobileclient.presenter.CheckCancelinvoiceTitleRequest.CheckCancelinvoiceTitlePresenter;
import com.peltenor.mobileclient.presenter.CheckTitleRequest.CheckTitleView;
import com.peltenor.mobileclient.presenter.InvoiceTitleDeleteRequest.InvoiceTitleDeletePresenter;
import com.peltenor.mobileclient.presenter.InvoiceTitleDeleteRequest.InvoiceTitleDeleteView;
import com.peltenor.mobileclient.presenter.InvoiceTitleListRequest.InvoiceTitleListPresenter;
import com.peltenor.mobileclient.presenter.InvoiceTitleListRequest.InvoiceTitleListView;
import com.peltenor.mobileclient.ui.adapter.InvoiceTitleAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ACache;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.RecycleViewDivider;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 发票抬头列表
 */
public class InvoiceTitleListActivity extends BaseMvpActivity implements CheckAddInvoicetitleView,
        CheckCancelInvoicetitleView, CheckTitleView, InvoiceTitleDeleteView, InvoiceTitleListView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.iv_right)
    ImageView right;
    private InvoiceTitleAdapter adapter;
    /**
     * Reset to 1 on each pull-to-refresh; nothing in this class advances it while loading more is
     * switched off.
     */
    private int page = 1;
    private View titelView;
    private TextView invoiceTitle;
    private TextView invoiceCode;
    private TextView invoiceAddTitle;
    private TextView invoiceCancelTitle;
    private CopyIOSDialog dialog;
    /**
     * Total page count from the last PageDTO; onEvent drops the cached list only when this is 1.
     */
    private int count;
    /**
     * Data index picked by the last delete tap. Both the delete request and the reply that removes
     * the row read it, so it must not change between the two.
     */
    private int delPosition;
    private InvoiceTitleListPresenter presenter;
    private int titleCount;
    private RelativeLayout relativeLayout;
    /**
     * Set from the first entry of getToAddTitle. The header's add and cancel buttons send its
     * title id, and the header is made visible only once this is set.
     */
    private InvoiceTitleData invoiceTitleAddData;//可添加的抬头数据
    /**
     * After each toPutData this is the adapter's own data list, so click positions from the
     * adapter index straight into it.
     */
    private List<InvoiceTitleData> invoiceTitleData;


    /**
     * Reached through the view binding's debouncing listeners; the add icon logs an analytics
     * event and opens AddInvoiceTitleActivity with type 2.
     */
    @OnClick({R.id.iv_back, R.id.iv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_right://添加抬头
                MobclickAgent.onEvent(this, "tt_added_header");
                Intent intent = new Intent(this, AddInvoiceTitleActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_invoicetitle_list;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {
        // Cache first, then network: the cached list fills the screen at once and the presenter's
        // reply replaces it through onSuccess.
        getCache();
        getData();
    }


    private void getData() {
        // The list presenter is created once and reused on each refresh and event.
        if (presenter == null) {
            presenter = new InvoiceTitleListPresenter(this);
        }
        // Always page 1, so each reply replaces the whole list rather than appending to it.
        presenter.getTitleData(this, AppUtils.getUserId(), 1);
        addPresenter(presenter);
    }

    private void getLoadMoreData(int page) {
        presenter.getLoadMoreTitleData(this, AppUtils.getUserToken(), page);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText(getString(R.string.invoice_title));
        right.setImageResource(R.mipmap.icon_tianjia);
        adapter = new InvoiceTitleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp white gap between rows, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 10), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(adapter);
        //加载头布局
        titelView = getLayoutInflater().inflate(R.layout.check_title_view, null);
        invoiceTitle = titelView.findViewById(R.id.tv_title);
        invoiceCode = titelView.findViewById(R.id.tv_code);
        relativeLayout = titelView.findViewById(R.id.rl_check_title);
        invoiceAddTitle = titelView.findViewById(R.id.btn_add);
        invoiceCancelTitle = titelView.findViewById(R.id.btn_cancel);
        invoiceAddTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new presenter and registers it with addPresenter, sending the
                // title id of invoiceTitleAddData.
                CheckAddinvoiceTitlePresenter addinvoiceTitlePresenter = new CheckAddinvoiceTitlePresenter(InvoiceTitleListActivity.this);
                addinvoiceTitlePresenter.getData(InvoiceTitleListActivity.this, invoiceTitleAddData.getTitleId());
                addPresenter(addinvoiceTitlePresenter);
            }
        });
        invoiceCancelTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckCancelinvoiceTitlePresenter cancelinvoiceTitlePresenter = new CheckCancelinvoiceTitlePresenter(InvoiceTitleListActivity.this);
                cancelinvoiceTitlePresenter.getData(InvoiceTitleListActivity.this, invoiceTitleAddData.getTitleId());
                addPresenter(cancelinvoiceTitlePresenter);
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // With setHeaderAndEmpty(true) the header card stays on screen together with the empty
        // view when the list has no rows.
        adapter.addHeaderView(titelView);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(InvoiceTitleListActivity.this, "tt_header_details");
                Intent intent = new Intent(mContext, InvoiceTitleActivity.class);
                // The detail screen gets the row's title type and title id, looked up in
                // invoiceTitleData by the clicked position.
                intent.putExtra("type", invoiceTitleData.get(position).getTitleType());
                intent.putExtra("data", invoiceTitleData.get(position).getTitleId());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Only the position is stored here; the dialog's callback reads it to
                        // build the delete request.
                        delPosition = position;
                        dialog.show();
                        break;
                    case R.id.tv_edit:
                        // The edit screen gets the title id and its default flag.
                        Intent intent = new Intent(mContext, TitleEditActivity.class);
                        intent.putExtra("data", invoiceTitleData.get(position).getTitleId());
                        intent.putExtra("isDefault", invoiceTitleData.get(position).getWhetherDefault());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The dialog is created after the listener that shows it; this works because that listener
        // reads the field only when a row is tapped, after initView has finished.
        dialog = new CopyIOSDialog(InvoiceTitleListActivity.this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                InvoiceTitleDeletePresenter titleDeletePresenter = new InvoiceTitleDeletePresenter(InvoiceTitleListActivity.this);
                titleDeletePresenter.getHomeData(InvoiceTitleListActivity.this, invoiceTitleData.get(delPosition).getTitleId());
                addPresenter(titleDeletePresenter);

            }
        }, getString(R.string.delete_invoice_title), "", getString(R.string.cancel), getString(R.string.confirm));
        adapter.openLoadAnimation();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 and resets the page counter; finishRefresh is called from
                // toPutData once data arrives.
                getData();
                page = 1;
            }
        });
        // Loading more is switched off; the whole list comes with the refresh.
        refreshLayout.setEnableLoadMore(false);
        // Inflated against the RecyclerView's parent for its layout params, but not attached
        // (false); the adapter shows it when the list is empty.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.title_empty_view, (ViewGroup) recyclerView.getParent(), false));
    }

    //获取发票抬头列表数据
    @Override
    public void onSuccess(PageDTO<InvoiceTitleData> data) {
        toPutData(data);
    }

    /**
     * Shared end point for cached, network and fallback data. A null page clears the rows and
     * stops the refresh spinner.
     */
    private void toPutData(PageDTO<InvoiceTitleData> data) {
        if (data == null) {
            adapter.setNewData(null);
            refreshLayout.finishRefresh();
        } else {
            // Stored for onEvent, which drops the cache only for a single-page list.
            count = data.getTotalPage();
            // An empty to-add list hides the header card. Otherwise only the first entry is shown
            // and used by the add and cancel buttons, while titleCount keeps the full size.
            if (data.getToAddTitle().size() == 0) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.VISIBLE);
                titleCount = data.getToAddTitle().size();
                invoiceTitleAddData = data.getToAddTitle().get(0);
                invoiceTitle.setText(data.getToAddTitle().get(0).getTitleName());
                invoiceCode.setText(data.getToAddTitle().get(0).getInvoiceNum());
            }

            // replaceData swaps in the list for this page; finishRefresh() then ends the
            // pull-to-refresh.
            adapter.replaceData(data.getInvoiceInfo());
            refreshLayout.finishRefresh();
        }
        // Taken after either branch, so the item click and delete paths always index the list the
        // adapter is showing.
        invoiceTitleData = adapter.getData();
    }


    @Override
    public void onError() {
        // On a failed request the cached list is shown again instead of leaving the screen empty.
        getCache();
    }

    private void getCache() {
        ACache aCache = ACache.get(MainApplication.getContext());
        String data = aCache.getAsString(AppUtils.getUserToken() + "title_list");
        // With no cached entry the string is null, Gson returns null for it, and toPutData clears
        // the list.
        PageDTO<InvoiceTitleData> page = new Gson().fromJson(data, new TypeToken<PageDTO<InvoiceTitleData>>() {
        }.getType());
        toPutData(page);
    }


    //删除抬头
    @Override
    public void onSuccess(CheckTitleData data) {
        ToastUtils.showToast(this, data.getErrorMessage());
        // On error code 888888 the stored token and user id are removed, along with the nickname
        // if it is not empty, and the password login screen opens.
        if (data.getErrorCode() == 888888) {
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            startActivity(new Intent(this, PasswordLoginActivity.class));
        } else {
            // The row is removed locally at delPosition rather than reloading, then AppEvent(4) is
            // posted to other listeners.
            adapter.getData().remove(delPosition);
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, data.getErrorMessage());

            EventBus.getDefault().post(new AppEvent(4));
        }
    }


    @Override
    public void onSuccess(HttpResultNoData data) {
        ToastUtils.showToast(this, data.getErrorMessage());
        if (data.getErrorCode() == 888888) {
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals("")) {
                AppUtils.removeNickname();
            }
            startActivity(new Intent(this, PasswordLoginActivity.class));
        } else {
            // Here the list is reloaded from page 1 so the header card and rows reflect the add or
            // cancel result.
            getData();

            EventBus.getDefault().post(new AppEvent(4));
        }
    }

    @Override
    public void onEvent(AppEvent event) {
        // For type 4, when the last reply had exactly one page, the cached list is removed before
        // reloading. This stops a later getCache from bringing back the removed title; type 5 only
        // reloads.
        if (event.getType() == 4) {
            if (count == 1) {
                ACache aCache = ACache.get(MainApplication.getContext());
                aCache.remove(AppUtils.getUserToken() + "title_list");
            }
            getData();
        } else if (event.getType() == 5) {
            getData();
        }
    }


    /**
     * 签到成功显示积分数量
     *
     * @param score 签到所得积分
     */
    private void showSignDialog(final String score) {
        final Dialog dialog = new Dialog(this, R.style.dialog_erro);
        View view = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view, null);
        TextView textView = view.findViewById(R.id.tv_score);
        textView.setText("+" + score);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtil.dip2px(this, 200);
        lp.height = DensityUtil.dip2px(this, 200);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
        // The dialog closes after 3000 ms unless the screen is finishing; dismiss runs on the Timer
        // thread, and the Timer is then cancelled so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 3000);
    }
}
