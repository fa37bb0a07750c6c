/*
 * Shows one existing ledger entry and lets the user change its income/expense type, category and
 * note, delete it, or open its linked invoice. The entry arrives as a serialized extra that
 * initData reads; initView fills the form from it and builds the category grid and type picker;
 * fetchData and the type picker both request the category list, and
 * onSuccess(JiZhangGridSelectData) fills the grid and maps the entry's category name to an id.
 * Submit and delete each send one request, and their success callbacks post the same AppEvent on
 * EventBus and close the screen. The fields tallyType, tallyClazz and tallyDate carry the edited
 * values from the handlers to the submit request.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CardBean;
import com.peltenor.mobileclient.model.JiZhang.JiZhangAddNewZhangDan;
import com.peltenor.mobileclient.model.JiZhang.JiZhangChangeZhangDan;
import com.peltenor.mobileclient.model.JiZhang.JiZhangDeleteData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.presenter.DeleteZhangDanRequest.JiZhangDeletePresenter;
import com.peltenor.mobileclient.presenter.DeleteZhangDanRequest.JiZhangDeleteView;
import com.peltenor.mobileclient.presenter.JiZhangAddNewZhangDanRequest.JiZhangAddNewZhangDanView;
import com.peltenor.mobileclient.presenter.JiZhangChangeZhangDan.JiZhangChangeZhagnDanPresenter;
import com.peltenor.mobileclient.presenter.JiZhangChangeZhangDan.JiZhangChangeZhangDanView;
import com.peltenor.mobileclient.presenter.JiZhangGridSelectRequest.JiZhangGridSelectPresenter;
import com.peltenor.mobileclient.presenter.JiZhangGridSelectRequest.JiZhangGridSelectView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.activity.InvoiceDetailActivity;
import com.peltenor.mobileclient.ui.adapter.ZhangDanDetailAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements four presenter view interfaces, so one onSuccess overload per response type plus a
 * shared onError; the add-new overload and onError are empty.
 */
public class ZhangDanDetailNoChangeActivity extends BaseMvpActivity implements JiZhangDeleteView, JiZhangAddNewZhangDanView, JiZhangChangeZhangDanView, JiZhangGridSelectView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.no_scroll_grid)
    NonScrollGridView nonScrollGridView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_bei_zhu)
    EditText beiZhu;
    @BindView(R.id.tv_title_type)
    TextView tvTitleType;
    /**
     * Picker options for the entry type, filled by getCardData before initCustomOptionPicker hands
     * the list to the picker.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    private CopyIOSDialog dialog;
    private ZhangDanDetailAdapter adapter;
    private OptionsPickerView pvCustomOptions;
    /**
     * Entry type sent on submit: "0" for expense and "1" for income, taken from the CardBean ids
     * or the loaded entry.
     */
    private String tallyType = "0";
    /**
     * Category sent on submit; null means none chosen and blocks submit. It first holds the
     * entry's own value, then the matching grid item's id as a string once the list loads.
     */
    private String tallyClazz;
    /**
     * Billing date with dashes removed, so YYYY-MM-DD becomes YYYYMMDD before it is submitted.
     */
    private String tallyDate;
    private String tallyMoney;
    /**
     * Entry being shown; set only in initData, and every click case except back reads it without a
     * null check.
     */
    private JiZhangHomeData.TallyListBean tallyListBean;

    /**
     * One handler for every bound click; the binding class routes each view's click here, and the
     * switch picks the action by view id. tv_date is bound but has no case here.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_date, R.id.tv_submit, R.id.tv_type, R.id.tv_guan_lian})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guan_lian:
                Intent intent1 = new Intent(this, InvoiceDetailActivity.class);
                intent1.putExtra("data", tallyListBean.getId());
                intent1.putExtra("fpdm", tallyListBean.getInvoiceCode());
                intent1.putExtra("fphm", tallyListBean.getInvoiceNum());
                intent1.putExtra("taxRate", tallyListBean.getTaxRate());
                intent1.putExtra("billingDate", tallyListBean.getBillingDate());
                intent1.putExtra("purchaser", tallyListBean.getPurchaser());
                intent1.putExtra("salesPart", tallyListBean.getSalesPart());
                intent1.putExtra("invoiceFileUrl", tallyListBean.getInvoiceFileUrl());
                intent1.putExtra("fileType", tallyListBean.getFileType());
                intent1.putExtra("shareUrl", tallyListBean.getShareUrl());
                startActivity(intent1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // The delete request is sent from the dialog's onCancel callback, and onConfirm
                // does nothing, so only that callback removes the entry.
                dialog = new CopyIOSDialog(this, new CopyIOSDialog.ClickCallBack() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        // The entry is identified to the server by its id together with its
                        // invoice code and number.
                        JiZhangDeletePresenter presenter = new JiZhangDeletePresenter(ZhangDanDetailNoChangeActivity.this);
                        presenter.getHomeData(ZhangDanDetailNoChangeActivity.this, tallyListBean.getId(), tallyListBean.getInvoiceCode(), tallyListBean.getInvoiceNum());
                        addPresenter(presenter);
                    }
                }, "请确认是否删除该账单？", "", getString(R.string.cancel), getString(R.string.confirm));
                dialog.show();
                break;
            case R.id.tv_type:
                hideKeyboard();
                adapter.reset();
                pvCustomOptions.show();
                break;
            case R.id.tv_submit:
                // Refuses submit after a type change cleared the category, until a grid item is
                // tapped or the reloaded list matches the old category name.
                if (tallyClazz == null) {
                    ToastUtils.showToast(ZhangDanDetailNoChangeActivity.this, "请选择类型");
                    return;
                }
                // Counts characters, not value: with two decimals "1234567.00" is 10 characters
                // and passes, while "12345678.00" is 11 and is refused.
                if (tvCount.getText().toString().length() > 10) {
                    ToastUtils.showToast(ZhangDanDetailNoChangeActivity.this, "金额过大");
                    return;
                }

                // The amount is sent as the displayed text, and the note is read from the editable
                // field at submit time.
                JiZhangChangeZhagnDanPresenter presenter1 = new JiZhangChangeZhagnDanPresenter(this);
                presenter1.getHomeData(this, tallyListBean.getId(), tallyListBean.getInvoiceCode(), tallyListBean.getInvoiceNum(), tallyDate, tvCount.getText().toString(), tallyType,
                        tallyClazz, beiZhu.getText().toString());
                addPresenter(presenter1);
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_zhang_dan_detail_no_change;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        title.setText("账单详情");
        right.setText("删除");
        // The amount is shown but can't be edited; it keeps the value set from the entry below.
        tvCount.setEnabled(false);
        getCardData();
        initCustomOptionPicker();
        // initView reads tallyListBean, which only initData assigns, so initData must have run
        // first; when it is null the form stays blank and tallyType keeps "0".
        if (tallyListBean != null) {
            tvDate.setText(tallyListBean.getBillingDate());
            // The tax-rate string is parsed and shown with two decimals, for example "3" becomes
            // "3.00"; a non-numeric value throws here.
            tvCount.setText(String.format("%.2f", Double.valueOf(tallyListBean.getTaxRate())));
            beiZhu.setText(tallyListBean.getMessage());
            // Holds the entry's category value until onSuccess replaces it with the id of the grid
            // item whose name matches.
            tallyClazz = tallyListBean.getTallyClazz();
            if (tallyListBean.getTallyType() == 0) {
                tvType.setText("支出");
                tvTitleType.setText("请选择支出类型");
            } else {
                tvType.setText("收入");
                tvTitleType.setText("请选择收入类型");
            }
            // The int type is turned into the "0"/"1" string form that submit and the picker
            // handler also use.
            tallyType = tallyListBean.getTallyType() + "";
            // Without a null check, an entry with no billing date throws here.
            tallyDate = tallyListBean.getBillingDate().replaceAll("-", "");
        }
        adapter = new ZhangDanDetailAdapter(this);
        nonScrollGridView.setAdapter(adapter);
        // Tapping a grid item highlights it and stores its id as the category to submit.
        nonScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JiZhangGridSelectData.TallyClazzBean object = (JiZhangGridSelectData.TallyClazzBean) adapter.getItem(position);
                adapter.setClickedList(position);
                tallyClazz = object.getId() + "";
            }
        });
    }

    @Override
    protected void initData() {
        // The entry is passed in under the "data" key as a Serializable
        // JiZhangHomeData.TallyListBean.
        tallyListBean = (JiZhangHomeData.TallyListBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void fetchData() {
        JiZhangGridSelectPresenter presenter1 = new JiZhangGridSelectPresenter(this);
        // Loads the category list for the entry's own type, so the grid first shows that type's
        // categories.
        presenter1.getHomeData(this, tallyListBean.getTallyType() + "");
        addPresenter(presenter1);
    }

    @Override
    public void onSuccess(JiZhangGridSelectData data) {
        adapter.addData(data.getTallyClazz());
        // Highlights each item whose name equals the entry's category; if none match, nothing is
        // highlighted.
        for (int j = 0; j < data.getTallyClazz().size(); j++) {
            if (data.getTallyClazz().get(j).getName().equals(tallyListBean.getTallyClazz())) {
                adapter.setClickedList(j);
            }
        }
        // Turns the entry's category name into that item's id; on duplicate names the last match
        // wins, and with no match tallyClazz keeps its value.
        for (int i = 0; i < data.getTallyClazz().size(); i++) {
            if (tallyListBean.getTallyClazz().equals(data.getTallyClazz().get(i).getName())) {
                tallyClazz = data.getTallyClazz().get(i).getId() + "";
            }
        }
    }

    private void initCustomOptionPicker() {

        // The selection listener fires through returnData() from the custom Finish button, not
        // from a built-in confirm.
        pvCustomOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String pickerViewText = cardItem.get(options1).getPickerViewText();
                // options1 indexes cardItem, so position 0 gives type "0" (expense) and 1 gives
                // "1" (income).
                tallyType = cardItem.get(options1).getId() + "";
                tvType.setText(pickerViewText);
                if (tallyType.equals("0")) {
                    tvTitleType.setText("请选择支出类型");
                } else {
                    tvTitleType.setText("请选择收入类型");
                }

                // Requests the category list for the newly chosen type; the grid is filled again
                // in onSuccess.
                JiZhangGridSelectPresenter presenter1 = new JiZhangGridSelectPresenter(ZhangDanDetailNoChangeActivity.this);
                presenter1.getHomeData(ZhangDanDetailNoChangeActivity.this, tallyType);
                addPresenter(presenter1);
                // Cleared after the request is issued so a category from the previous type can't
                // be submitted with the new type.
                tallyClazz = null;
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData() is called before dismiss() so the choice is delivered to
                                // onOptionsSelect before the picker closes. Cancel calls only dismiss().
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
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .build();
        // Options are set only once; getCardData must fill cardItem before this call.
        pvCustomOptions.setPicker(cardItem);//添加数据
    }

    /**
     * Called once from initView; a second call would add each option twice.
     */
    private void getCardData() {
        cardItem.add(new CardBean(0, "支出"));
        cardItem.add(new CardBean(1, "收入"));
    }

    @Override
    public void onSuccess(JiZhangAddNewZhangDan dan) {

    }

    @Override
    public void onSuccess(JiZhangChangeZhangDan dan) {
        ToastUtils.showToast(this, "修改成功");
        // Delete and change post the same event, so one listener handles both before this screen
        // closes.
        EventBus.getDefault().post(new AppEvent(27));
        finish();
    }

    @Override
    public void onSuccess(JiZhangDeleteData data) {
        ToastUtils.showToast(this, "删除成功");
        // Closes the screen after a delete succeeds; onError does nothing, so a failed request
        // leaves the screen open.
        EventBus.getDefault().post(new AppEvent(27));
        finish();
    }

    @Override
    public void onError() {

    }
}
