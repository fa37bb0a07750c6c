/*
 * Builds an invoice request from a list of goods lines and shows the outcome. Buyer details arrive
 * as intent extras in initData, and each line item arrives through onEvent. There it is added to
 * the adapter, folded into running totals shown on screen and kept in dtoList. The invoice button
 * packs the buyer fields, the remark text and dtoList into a YuKeyKaiPiaoDTO, serialises it to
 * JSON and hands it to YunKeyKaiJuPresenter. The presenter answers through onSuccess, where the
 * result code picks the success or failure dialog; both close this screen and CustomerInfoActivity
 * on cancel.
 */
package com.peltenor.mobileclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyKaiPiaoResultData;
import com.peltenor.mobileclient.model.ShoppingDetailDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YuKeyKaiPiaoDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyKaiJuPresenter;
import com.peltenor.mobileclient.ui.adapter.YunKeyShopDetailAdapter;
import com.peltenor.mobileclient.ui.weiget.KaiPiaoDialog;
import com.peltenor.mobileclient.ui.weiget.KaiPiaoSingleDialog;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.MoneyUtil;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class YunKeyShopDetailActivity extends BaseMvpActivity implements YunKeyBaseView {

    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.tv_han_shui)
    TextView sumCount;

    @BindView(R.id.no_scroll_list)
    NoScrollListView listView;

    @BindView(R.id.tv_total_count)
    TextView totalCount;

    @BindView(R.id.tv_total_count_bottom)
    TextView totalCountBottom;

    @BindView(R.id.tv_shui_total)
    TextView shuiTotal;

    @BindView(R.id.tv_total_count_all)
    TextView shuiAll;

    @BindView(R.id.tv_total_big)
    TextView shuiAllBig;

    @BindView(R.id.tv_shop_detail)
    EditText beiZhu;

    /**
     * Running sum of getJe over every line received, tax included; it is never reset, so it covers
     * every line since the activity started.
     */
    private float count = 0.00f;
    /**
     * Running sum of getShuiTotal over the same lines; count minus this value gives the amount
     * before tax.
     */
    private float shuiCount = 0.00f;

    private YunKeyShopDetailAdapter adapter;
    private ShoppingDetailDTO shoppingDetailDTO;

    private String gfmc;
    private String gfsh;
    private String phone;
    private String mail;

    private KaiPiaoDialog dialog;
    private KaiPiaoSingleDialog singleDialog;
    /**
     * Line items in arrival order; this list is sent as fpmx, so it has to hold exactly the lines
     * that the totals include.
     */
    private List<ShoppingDetailDTO> dtoList;

    @OnClick({R.id.iv_back, R.id.tv_add_ying_shui, R.id.tv_kai_piao})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_ying_shui:
                startActivity(new Intent(this, AddYingShuiActivity.class));
                break;
            case R.id.tv_kai_piao:

                // Address and bank fields are sent as empty strings, while phone and mail come
                // from the intent and are null when the extra was absent.
                YuKeyKaiPiaoDTO kaiPiaoDTO = new YuKeyKaiPiaoDTO();
                kaiPiaoDTO.setGmfMc(gfmc);
                kaiPiaoDTO.setGmfNsrsbh(gfsh);
                kaiPiaoDTO.setGmfDzdh("");
                kaiPiaoDTO.setGmfYhzh("");
                kaiPiaoDTO.setGmfSjh(phone);
                kaiPiaoDTO.setGmfDzyx(mail);
                kaiPiaoDTO.setBz(beiZhu.getText().toString());

                kaiPiaoDTO.setKpr("kpr");
                kaiPiaoDTO.setSkr("skr");
                kaiPiaoDTO.setFhr("fhr");

                kaiPiaoDTO.setFpmx(dtoList);

                // Every tap creates and registers another presenter, and the reply for each
                // request comes back to onSuccess.
                YunKeyKaiJuPresenter kaiJuPresenter = new YunKeyKaiJuPresenter(this);
                kaiJuPresenter.getData(this, FastJsonUtils.bean2Json(kaiPiaoDTO));
                addPresenter(kaiJuPresenter);
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_yun_key_shop_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("商品信息");
        StatusBarUtil.statusBarLightMode(this);
        titleColor(R.color.white);

        sumCount.setText(Html.fromHtml("金额<font color='#FC514E'>（含税）</font>"));

        dtoList = new ArrayList<>();
        adapter = new YunKeyShopDetailAdapter(this);
        listView.setAdapter(adapter);
        // Success dialog: cancel closes CustomerInfoActivity when its static instance is set, then
        // this activity, and confirm does nothing.
        dialog = new KaiPiaoDialog(YunKeyShopDetailActivity.this, new KaiPiaoDialog.ClickCallBack() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                if (CustomerInfoActivity.instance != null) {
                    CustomerInfoActivity.instance.finish();
                }
                finish();
            }
        }, "发票开具成功!", "版式文件已经发送到对应的手机和邮箱，请提醒客户查收。", "继续开票", "取消");
        // Failure dialog with a single button, wired the same way as the success dialog's cancel.
        singleDialog = new KaiPiaoSingleDialog(YunKeyShopDetailActivity.this, new KaiPiaoSingleDialog.ClickCallBack() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                if (CustomerInfoActivity.instance != null) {
                    CustomerInfoActivity.instance.finish();
                }
                finish();
            }
        }, "发票开具失败!", "xxxx信息填写错误，请核对后重新填写", "确定");
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void initData() {
        gfmc = getIntent().getStringExtra("gfmc");
        gfsh = getIntent().getStringExtra("gfsh");
        phone = getIntent().getStringExtra("phone");
        mail = getIntent().getStringExtra("mail");
    }

    /**
     * Only events of type 15 are handled; their params must be a ShoppingDetailDTO whose getJe and
     * getShuiTotal hold numeric strings, because Float.valueOf throws on anything else.
     */
    @Override
    public void onEvent(AppEvent event) {
        switch (event.getType()) {
            case 15:
                shoppingDetailDTO = (ShoppingDetailDTO) event.getParams();
                adapter.setData(shoppingDetailDTO);

                // Example: a line with je "100" and shuiTotal "13", then one with "50" and "6.5",
                // give count 150 and shuiCount 19.5, so the labels read ¥150.00 total, ¥130.50
                // before tax and ¥19.50 tax.
                count += Float.valueOf(shoppingDetailDTO.getJe());
                shuiCount += Float.valueOf(shoppingDetailDTO.getShuiTotal());

                totalCount.setText("¥" + String.format("%.2f", count));
                totalCountBottom.setText("¥" + String.format("%.2f", (count - shuiCount)));
                shuiTotal.setText("¥" + String.format("%.2f", shuiCount));

                shuiAll.setText("¥" + String.format("%.2f", count));
                // The tax-inclusive total is also written in Chinese words by MoneyUtil.toChinese,
                // which receives the float's default string form, such as "150.0".
                shuiAllBig.setText(MoneyUtil.toChinese(count + ""));

                // The line is appended after the labels are updated, so when nothing throws, the
                // list and the totals stay in step.
                dtoList.add(shoppingDetailDTO);
                break;
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(String result) {
        Log.e("onSuccess", result);

        // The raw reply is logged, then parsed into YunKeyKaiPiaoResultData; code "0000" shows the
        // success dialog and any other code shows the failure dialog.
        Gson gson = new Gson();
        Type yunKeyInvoiceDetailDataType = new TypeToken<YunKeyKaiPiaoResultData>() {
        }.getType();
        YunKeyKaiPiaoResultData resultData = gson.fromJson(result, yunKeyInvoiceDetailDataType);

        if (resultData.getCode().equals("0000")) {
            dialog.show();
        } else {
            singleDialog.show();
        }
    }
}
