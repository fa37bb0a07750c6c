/*
 * Shows one points-exchange product. fetchData asks ExchangeDetailPresenter for the item named by
 * the "name" extra, and onSuccess(ExchangeDetailData) fills a list header with image, name, points
 * and market price. The same callback loads the detail rows into the adapter and sets the exchange
 * button from the stock status. A tap on the button is acted on only after that response has set
 * content, integralInfo and integralDetailBean. The tap opens a dialog whose callback sends the
 * order through ShoppingOrderPresenter; onSuccess(HttpResultNoData) then broadcasts an event and
 * opens ExchangeResultActivity.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.ExchangeDetailData;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.presenter.ExchangeDetailRequest.ExchangeDetailPresenter;
import com.peltenor.mobileclient.presenter.ExchangeDetailRequest.ExchangeDetailView;
import com.peltenor.mobileclient.presenter.ShoppingOrder.ShoppingOrderPresenter;
import com.peltenor.mobileclient.presenter.ShoppingOrder.ShoppingOrderView;
import com.peltenor.mobileclient.ui.adapter.ExchangeDetailAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialogWithTitle;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ExchangeDetailActivity extends BaseMvpActivity implements ExchangeDetailView, ShoppingOrderView {
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_exchange)
    TextView exchange;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Stays empty until the detail loads, which keeps the exchange tap inactive before then.
     */
    private String integralInfo = "";  //积分信息  0 ：积分不足,不能兑换 1：已兑光  2：可兑换

    /**
     * Item name from the intent, used for the detail request and passed on to the result screen.
     */
    String name = "";

    private ExchangeDetailAdapter adapter;

    private CopyIOSDialogWithTitle dialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        Log.e("name", name);
    }

    private View view;
    private ImageView titleImage;
    private TextView titleName;
    private TextView score;
    private TextView price;
    /**
     * Confirmation text built in onSuccess, e.g. 200 points gives "确定使用200积分兑换？"; while it is
     * empty, tapping the button does nothing.
     */
    String content = "";


    @OnClick({R.id.iv_back, R.id.tv_exchange})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_exchange:
                // Both checks need the loaded detail: the confirmation text must be set and the
                // status must be "2".
                if (!content.equals("") && integralInfo.equals("2")) {
                    dialog = new CopyIOSDialogWithTitle(this, new CopyIOSDialogWithTitle.ClickCallBack() {
                        @Override
                        public void onCancel() {
                            // The order is sent from the dialog's onCancel callback, with the
                            // loaded item's name, uuid and point value as a string; onConfirm does
                            // nothing.
                            ShoppingOrderPresenter presenter = new ShoppingOrderPresenter(ExchangeDetailActivity.this);
                            presenter.getData(ExchangeDetailActivity.this,integralDetailBean.getName(),integralDetailBean.getUuid(),integralDetailBean.getIntegralValue()+"");
                            addPresenter(presenter);
                        }

                        @Override
                        public void onConfirm() {

                        }
                    }, "提示", content, "取消", "确定");
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void fetchData() {
        // The result arrives in onSuccess(ExchangeDetailData) or onError.
        ExchangeDetailPresenter presenter = new ExchangeDetailPresenter(this);
        presenter.getData(this, name);
        addPresenter(presenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("商品详情");
        adapter = new ExchangeDetailAdapter(this);
        listView.setAdapter(adapter);
        // The header is inflated without a parent and added above the list rows; its image and
        // text views are kept in fields for onSuccess to fill.
        view = getLayoutInflater().inflate(R.layout.exchange_detail_head, null);
        titleImage = (ImageView) view.findViewById(R.id.iv_title);
        titleName = (TextView) view.findViewById(R.id.tv_title);
        score = (TextView) view.findViewById(R.id.tv_score);
        price = (TextView) view.findViewById(R.id.tv_price);
        listView.addHeaderView(view);

        // Load-more, by pull or on reaching the end, is switched off on this screen.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

    }

    private ExchangeDetailData.IntegralDetailBean integralDetailBean;
    private ArrayList<ExchangeDetailData.ProductDetialBean> productDetialBeans;


    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(ExchangeDetailData exchangeDetailData) {
        adapter.setData(exchangeDetailData.getProductDetial());
        Glide.with(mContext).load(exchangeDetailData.getIntegralDetail().getDetailImgUrl()).into(titleImage);
        titleName.setText(exchangeDetailData.getIntegralDetail().getName());
        score.setText(exchangeDetailData.getIntegralDetail().getIntegralValue()+"");
        price.setText("市场价:" + exchangeDetailData.getIntegralDetail().getMarketPrice());
        content = "确定使用" + exchangeDetailData.getIntegralDetail().getIntegralValue() + "积分兑换？";
        integralInfo = exchangeDetailData.getIntegralInfo();

        // Kept for the order request placed from the dialog.
        integralDetailBean = exchangeDetailData.getIntegralDetail();
        productDetialBeans = (ArrayList<ExchangeDetailData.ProductDetialBean>) exchangeDetailData.getProductDetial();

        // A status other than "0", "1" or "2" leaves the button's text and background as the
        // layout set them.
        if (integralInfo.equals("0")) {
            exchange.setText("积分不足");
            exchange.setBackgroundResource(R.mipmap.icon_button);
        } else if (integralInfo.equals("1")) {
            exchange.setText("已抢光");
            exchange.setBackgroundResource(R.mipmap.icon_button);
        } else if (integralInfo.equals("2")) {
            exchange.setText("立即兑换");
            exchange.setBackgroundResource(R.mipmap.exchange_detail_button);
        }
    }

    @Override
    public void onSuccess(HttpResultNoData httpResultNoData) {

        EventBus.getDefault().post(new AppEvent(16));

        Intent intent = new Intent(this, ExchangeResultActivity.class);
        intent.putExtra("type", "发放中");
        // The "productDetialBeans" extra carries the product name string from the "name" extra,
        // with status "发放中".
        intent.putExtra("productDetialBeans", name);
        startActivity(intent);
    }
}
