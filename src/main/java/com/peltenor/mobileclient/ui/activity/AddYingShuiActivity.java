/*
 * Screen for adding one taxable line item: it loads a product list, lets the user pick a product
 * from a wheel picker, loads that product's details, and works out the total and tax from a typed
 * tax-inclusive unit price and a quantity. Both network loads report through the single onSuccess
 * callback. The shared requestType field tells onSuccess whether the reply is the list (1) or a
 * product's details (2), so it must be set before each request goes out. Price edits and quantity
 * changes both recompute the totals into shared fields, and submit packs them into a
 * ShoppingDetailDTO posted on the EventBus before closing.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CardBean;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeySelectShoppingData;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyShoppingData;
import com.peltenor.mobileclient.model.ShoppingDetailDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyBaseView;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyGetShoppingDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyGetShoppingPresenter;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeySelectShoppingDTO;
import com.peltenor.mobileclient.presenter.YunKeyAddYingShuiRequest.YunKeyShoppingSelectPresenter;
import com.peltenor.mobileclient.ui.weiget.AmountView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AddYingShuiActivity extends BaseMvpActivity implements YunKeyBaseView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_you_hui)
    TextView youHui;
    @BindView(R.id.tv_shop_detail)
    TextView shoppingDetail;
    @BindView(R.id.yun_key_shopping_code)
    TextView shoppingCode;
    @BindView(R.id.tv_gui_ge)
    TextView guiGe;
    @BindView(R.id.tv_dan_wei)
    TextView danWei;
    @BindView(R.id.tv_han_shui_single)
    EditText hanShuiSingle;
    @BindView(R.id.amount_view)
    AmountView mAmountView;
    @BindView(R.id.tv_han_shui_count)
    TextView hanShuiCount;
    @BindView(R.id.tv_shui_lv)
    TextView shuiLv;
    @BindView(R.id.tv_shui_e)
    TextView shuiE;
    @BindView(R.id.tv_mian_shui_type)
    TextView mianSHuiType;
    /**
     * Parsed product list reply; the picker rows are built from its data in list order.
     */
    private YunKeyShoppingData yunKeyShoppingData;
    /**
     * Details of the picked product; null until the select request succeeds, and while it is null
     * every calculation and the submit are skipped.
     */
    private YunKeySelectShoppingData yunKeySelectShoppingData;

    private ArrayList<CardBean> cardItem = new ArrayList<>();    //自定义选项数据集合
    private OptionsPickerView pvCustomOptions;    //自定义选择器

    /**
     * Quantity used in the totals; it starts at 1, so a price typed before touching the amount
     * control is multiplied by one.
     */
    private int shoppingCount = 1;
    /**
     * Last computed tax, sent as text on submit; it stays 0 if no total was ever computed.
     */
    private float shuieCountTotal;//税额合计
    private int requestType;    //1,获取商品列表，2，商品选择

    @OnClick({R.id.iv_back, R.id.tv_you_hui, R.id.tv_shop_detail, R.id.tv_submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shop_detail:
                // Closes the soft keyboard first so it does not cover the picker.
                hideKeyboard();
                // The picker is only built after a successful list load; until then the list is
                // requested again.
                if (pvCustomOptions != null) {
                    pvCustomOptions.show();
                } else {
                    requestType = 1;
                    YunKeyGetShoppingDTO yunKeyGetShoppingDTO = new YunKeyGetShoppingDTO();
                    yunKeyGetShoppingDTO.setXsfNsrsbh("1101011234567890000Q");
                    YunKeyGetShoppingPresenter yunKeyGetShoppingPresenter = new YunKeyGetShoppingPresenter(this);
                    yunKeyGetShoppingPresenter.getData(this, FastJsonUtils.bean2Json(yunKeyGetShoppingDTO));
                    addPresenter(yunKeyGetShoppingPresenter);
                }
                break;
            case R.id.tv_submit:
                final ShoppingDetailDTO shoppingDetailDTO = new ShoppingDetailDTO();
                // Nothing is posted and the screen stays open until product details have loaded.
                if (yunKeySelectShoppingData != null) {
                    shoppingDetailDTO.setXmId(yunKeySelectShoppingData.getData().getSpbh());//项目ID（项目代码）
                    shoppingDetailDTO.setDw(yunKeySelectShoppingData.getData().getDw());
                    // The price is sent as the raw typed text, not as a parsed number.
                    shoppingDetailDTO.setDj(hanShuiSingle.getText().toString());
                    shoppingDetailDTO.setGgxh(yunKeySelectShoppingData.getData().getGgxh());
                    shoppingDetailDTO.setSl(yunKeySelectShoppingData.getData().getSl());
                    shoppingDetailDTO.setSpbm(yunKeySelectShoppingData.getData().getSpbm());
                    // The item name is taken from the label that the picker filled in.
                    shoppingDetailDTO.setXmmc(shoppingDetail.getText().toString());
                    shoppingDetailDTO.setCount(shoppingCount);
                    shoppingDetailDTO.setShuiTotal("" + shuieCountTotal);//税额
                    // The amount is the total label with its leading currency sign cut off, e.g.
                    // "¥226.00" becomes "226.00".
                    shoppingDetailDTO.setJe(hanShuiCount.getText().toString().substring(1, hanShuiCount.getText().toString().length()));//金额
                    // Hands the built DTO to subscribers on the default EventBus under event code
                    // 15, then closes this screen.
                    EventBus.getDefault().post(new AppEvent(15, shoppingDetailDTO));
                    finish();
                }
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_ying_shui;
    }

    @Override
    protected void fetchData() {
        // Starts the product list load as soon as the screen opens, so the picker can be ready
        // before the first detail click.
        requestType = 1;
        YunKeyGetShoppingDTO yunKeyGetShoppingDTO = new YunKeyGetShoppingDTO();
        yunKeyGetShoppingDTO.setXsfNsrsbh("1101011234567890000Q");
        YunKeyGetShoppingPresenter yunKeyGetShoppingPresenter = new YunKeyGetShoppingPresenter(this);
        yunKeyGetShoppingPresenter.getData(this, FastJsonUtils.bean2Json(yunKeyGetShoppingDTO));
        addPresenter(yunKeyGetShoppingPresenter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("添加应税项目");
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        mAmountView.setGoods_storage(50); //商品的最大库存量
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // The count is always stored in shoppingCount; amounts are only recomputed once a
                // price is typed and item details exist.
                shoppingCount = amount;
                if (!hanShuiSingle.getText().toString().equals("") && !hanShuiSingle.getText().toString().equals(".") && yunKeySelectShoppingData != null) {
                    // The rate from the details is parsed as a fraction, such as 0.13.
                    float shuilv = Float.valueOf(yunKeySelectShoppingData.getData().getSl());
                    NumberFormat percent = NumberFormat.getPercentInstance();
                    percent.setMaximumFractionDigits(2);
                    // Unlike the price watcher, this total is written without two-decimal
                    // formatting, e.g. "¥226.0".
                    hanShuiCount.setText("¥" + Float.valueOf(hanShuiSingle.getText().toString()) * amount);
                    // Tax is taken out of the tax-inclusive price as price / (1 + rate) * rate *
                    // count, e.g. price 113, rate 0.13 and count 2 give 100 * 0.13 * 2 = 26.
                    float shuie = Float.valueOf(hanShuiSingle.getText().toString()) / (shuilv + 1);
                    shuie = shuie * shuilv;
                    shuie = shuie * amount;
                    shuieCountTotal = shuie;
                    shuiE.setText("¥" + String.format("%.2f", shuie));
                }
            }
        });
        hanShuiSingle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the price recomputes using the quantity from the amount control.
                if (yunKeySelectShoppingData != null) {
                    // An emptied field skips all work, so clearing the price leaves the last
                    // totals showing.
                    if (!s.toString().equals("")) {
                        float shuilv = Float.valueOf(yunKeySelectShoppingData.getData().getSl());
                        NumberFormat percent = NumberFormat.getPercentInstance();
                        percent.setMaximumFractionDigits(2);
                        // The rate is shown as a percentage with at most two decimals, e.g. 0.13
                        // becomes "13%"; the format follows the device locale.
                        String s1 = percent.format(shuilv);
                        shuiLv.setText(s1);
                        if (!hanShuiSingle.getText().toString().equals("") && !hanShuiSingle.getText().toString().equals(".")) {
                            hanShuiCount.setText("¥" + String.format("%.2f", Float.valueOf(hanShuiSingle.getText().toString()) * shoppingCount));
                            // Float.valueOf throws on input that is not a number, such as a lone
                            // ".", which is excluded above.
                            float shuie = Float.valueOf(hanShuiSingle.getText().toString()) / (shuilv + 1);
                            shuie = shuie * shuilv;
                            shuie = shuie * shoppingCount;
                            // Kept for submit, which sends this unrounded value while the label
                            // shows two decimals.
                            shuieCountTotal = shuie;
                            shuiE.setText("¥" + String.format("%.2f", shuie));
                        } else {
                            // Reached when the text is just ".", which cannot be parsed yet.
                            ToastUtils.showToast(AddYingShuiActivity.this, "请先填写含税单价");
                        }
                    }
                } else {
                    // Any keystroke made before product details load only shows this prompt.
                    ToastUtils.showToast(AddYingShuiActivity.this, "请先选择商品");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Parses the reply according to requestType; a reply whose code is not "0000" changes nothing,
     * and onError is empty, so a failed load leaves the screen as it was.
     */
    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        if (requestType == 1) {
            yunKeyShoppingData = gson.fromJson(s, new TypeToken<YunKeyShoppingData>() {
            }.getType());
            if (yunKeyShoppingData.getCode().equals("0000")) {
                // Rows get ids 1..n in list order, which matches the zero-based picker index plus
                // one that is sent when a row is chosen.
                for (int i = 1; i <= yunKeyShoppingData.getData().size(); i++) {
                    cardItem.add(new CardBean(i, yunKeyShoppingData.getData().get(i - 1).getSpmc()));//添加所有商品
                }
                // Once the picker exists, the detail click opens it instead of reloading the list.
                initCustomOptionPicker();
            }
        }
        if (requestType == 2) {
            yunKeySelectShoppingData = gson.fromJson(s, new TypeToken<YunKeySelectShoppingData>() {
            }.getType());
            if (yunKeySelectShoppingData.getCode().equals("0000")) {
                // The rate and tax labels are revealed only once details exist to compute them.
                shuiLv.setVisibility(View.VISIBLE);
                shuiE.setVisibility(View.VISIBLE);
                shoppingCode.setText(yunKeySelectShoppingData.getData().getSpbm());
                guiGe.setText(yunKeySelectShoppingData.getData().getGgxh());
                danWei.setText(yunKeySelectShoppingData.getData().getDw());
            }
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Builds the wheel picker over cardItem with a custom layout whose finish and cancel buttons
     * drive it; choosing a row labels the detail field and requests that product's details.
     */
    private void initCustomOptionPicker() {
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = cardItem.get(options1).getPickerViewText();
                shoppingDetail.setTextColor(getResources().getColor(R.color.colorTextTitle));
                shoppingDetail.setText(tx);
                // Set before the request so that onSuccess reads the reply as product details.
                requestType = 2;
                YunKeySelectShoppingDTO yunKeySelectShoppingDTO = new YunKeySelectShoppingDTO();
                yunKeySelectShoppingDTO.setXsfNsrsbh("1101011234567890000Q");
                // The product number sent is the one-based row position, e.g. the third row sends
                // "3".
                yunKeySelectShoppingDTO.setSpbh((options1 + 1) + "");
                YunKeyShoppingSelectPresenter yunKeyShoppingSelectPresenter = new YunKeyShoppingSelectPresenter(AddYingShuiActivity.this);
                yunKeyShoppingSelectPresenter.getData(AddYingShuiActivity.this, FastJsonUtils.bean2Json(yunKeySelectShoppingDTO));
                addPresenter(yunKeyShoppingSelectPresenter);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                TextView title = (TextView) v.findViewById(R.id.tv_title);
                title.setText("商品名称");
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel position to the select listener
                        // above, so finishing triggers the details request, while cancel only
                        // dismisses.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();

                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .setDividerColor(-16777216)
                .setTextColorCenter(-16777216)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .build();

        // Binds the picker to cardItem as onSuccess filled it.
        pvCustomOptions.setPicker(cardItem);
    }

}
