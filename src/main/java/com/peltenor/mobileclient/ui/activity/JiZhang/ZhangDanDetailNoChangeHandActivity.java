/*
 * Shows one existing bill passed in through the intent. The user can edit its date, expense or
 * income type, class and note, then send an edit or a delete request. initData reads the bill,
 * initView fills the fields and builds the type picker and the class grid, and fetchData asks for
 * the class list for the bill's type. Class results arrive in onSuccess(JiZhangGridSelectData),
 * which finds the bill's current class by name. A successful edit or delete shows a toast, posts
 * AppEvent(27) and closes the screen; tallyDate, tallyType and tallyClazz hold what submit sends.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import com.peltenor.mobileclient.ui.adapter.ZhangDanDetailAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Each request creates a new presenter, hands it to addPresenter, and gets its result back through
 * the matching onSuccess overload of the four view interfaces.
 */
public class ZhangDanDetailNoChangeHandActivity extends BaseMvpActivity implements JiZhangDeleteView, JiZhangAddNewZhangDanView, JiZhangChangeZhangDanView, JiZhangGridSelectView {

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.no_scroll_grid)
    NonScrollGridView nonScrollGridView;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_bei_zhu)
    EditText beiZhu;
    @BindView(R.id.rl_pdf)
    RelativeLayout showPdf;
    /**
     * The bill being shown, read from the "data" extra; initView checks it for null, but
     * fetchData, submit and delete dereference it directly.
     */
    private JiZhangHomeData.TallyListBean tallyListBean;
    private ZhangDanDetailAdapter adapter;
    /**
     * tallyDate is either the picked date from AppUtils.getTimeSrtring or the billing date with
     * hyphens removed; tallyClazz is the chosen class id as text and stays null until a class is
     * matched or tapped.
     */
    private  String tallyDate,tallyMoney,tallyClazz;
    @BindView(R.id.tv_title_type)
    TextView tvTitleType;
    private CopyIOSDialog dialog;
    private ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * Holds "0" or "1", the ids of the two cardItem entries; it stays "0" until initView copies
     * the bill's own type.
     */
    private String tallyType = "0";
    /**
     * Built in initCustomOptionPicker; the tv_type click shows it, so it must exist before that
     * click.
     */
    private OptionsPickerView pvCustomOptions;

    @OnClick({R.id.iv_back,R.id.tv_date,R.id.tv_submit,R.id.tv_type,R.id.tv_right})
    void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_date:
                // A new time picker is built on every tap; the chosen Date goes into tallyDate in
                // request form and into tvDate in display form, using two different AppUtils
                // helpers.
                com.bigkoo.pickerview.view.TimePickerView pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tallyDate = AppUtils.getTimeSrtring(date);
                        tvDate.setText(AppUtils.getTime(date));
                    }
                }).build();
                hideKeyboard();
                pvTime.show();
                break;
            case R.id.tv_submit:
                // Submit needs a class id; tallyClazz is null when the bill's class name matched
                // no loaded class, or right after the type changed and before a class was tapped.
                if (tallyClazz ==null){
                    ToastUtils.showToast(ZhangDanDetailNoChangeHandActivity.this,"请选择类型");
                    return;
                }
                // Counts every character of the shown text, so "12345678.90" (11 characters) is
                // rejected while "1234567.89" (10) passes.
                if (tvCount.getText().toString().length() > 10) {
                    ToastUtils.showToast(ZhangDanDetailNoChangeHandActivity.this,"金额过大");
                    return;
                }
                JiZhangChangeZhagnDanPresenter jiZhangChangeZhagnDanPresenter = new JiZhangChangeZhagnDanPresenter(this);
                // The bill's id, invoice code and invoice number are sent unchanged, together with
                // the edited date, amount text, type, class id and note; the reply arrives in
                // onSuccess(JiZhangChangeZhangDan).
                jiZhangChangeZhagnDanPresenter.getHomeData(ZhangDanDetailNoChangeHandActivity.this,tallyListBean.getId(),tallyListBean.getInvoiceCode(),tallyListBean.getInvoiceNum(),tallyDate,tvCount.getText().toString(),tallyType,tallyClazz,beiZhu.getText().toString());
                addPresenter(jiZhangChangeZhagnDanPresenter);
                break;
            case R.id.tv_type:
                hideKeyboard();
                adapter.reset();
                pvCustomOptions.show();
                break;
            case R.id.tv_right:
                // The dialog's onCancel callback is the one that starts the delete request, and
                // onConfirm does nothing; which button fires each callback is decided inside
                // CopyIOSDialog.
                dialog = new CopyIOSDialog(ZhangDanDetailNoChangeHandActivity.this, new CopyIOSDialog.ClickCallBack() {
                    @Override
                    public void onCancel() {
                        JiZhangDeletePresenter jiZhangDeletePresenter = new JiZhangDeletePresenter(ZhangDanDetailNoChangeHandActivity.this);
                        // A delete is keyed by the same id, invoice code and invoice number; the
                        // reply arrives in onSuccess(JiZhangDeleteData).
                        jiZhangDeletePresenter.getHomeData(ZhangDanDetailNoChangeHandActivity.this,tallyListBean.getId(),tallyListBean.getInvoiceCode(),tallyListBean.getInvoiceNum());
                        addPresenter(jiZhangDeletePresenter);
                    }

                    @Override
                    public void onConfirm() {

                    }
                }, "请确认是否删除该账单？", "", getString(R.string.cancel), getString(R.string.confirm));
                dialog.show();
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
        // getCardData must run before initCustomOptionPicker, because setPicker there is given
        // cardItem and needs both entries already added.
        getCardData();
        initCustomOptionPicker();
        if (tallyListBean!=null){
            tvDate.setText(tallyListBean.getBillingDate());
            // The amount field is filled from getTaxRate with two decimals, so a value of 12.5 is
            // shown as "12.50".
            tvCount.setText(String.format("%.2f",Double.valueOf(tallyListBean.getTaxRate())));
            beiZhu.setText(tallyListBean.getMessage());
            // Type 0 is labelled 支出 and any other value 收入, matching the ids of the two cardItem
            // entries.
            if (tallyListBean.getTallyType()==0){
                tvType.setText("支出");
                tvTitleType.setText("请选择支出类型");
            }else {
                tvType.setText("收入");
                tvTitleType.setText("请选择收入类型");
            }
            tallyType = tallyListBean.getTallyType()+"";
            // Hyphens are removed from the billing date so tallyDate has no separators, while
            // tvDate keeps the original text.
            tallyDate = tallyListBean.getBillingDate().replaceAll("-","");
        }
        // The pdf row is hidden every time on this screen.
        showPdf.setVisibility(View.GONE);
        adapter = new ZhangDanDetailAdapter(this);
        nonScrollGridView.setAdapter(adapter);
        // Tapping a class marks it in the adapter and stores its id as text in tallyClazz, which
        // is the value submit sends.
        nonScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JiZhangGridSelectData.TallyClazzBean item = (JiZhangGridSelectData.TallyClazzBean) adapter.getItem(position);
                adapter.setClickedList(position);
                tallyClazz = item.getId()+"";
            }
        });
    }

    @Override
    protected void initData() {
        tallyListBean = (JiZhangHomeData.TallyListBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void fetchData() {
        JiZhangGridSelectPresenter jiZhangGridSelectPresenter = new JiZhangGridSelectPresenter(this);
        // Asks for the classes that belong to the bill's own type.
        jiZhangGridSelectPresenter.getHomeData(ZhangDanDetailNoChangeHandActivity.this,tallyListBean.getTallyType()+"");
        addPresenter(jiZhangGridSelectPresenter);
    }

    @Override
    public void onSuccess(JiZhangGridSelectData jiZhangGridSelectData) {
        // Keeps the id of the entry whose name equals the bill's class name. If several entries
        // share that name, the last one wins; if none matches, tallyClazz keeps its previous
        // value.
        for (int i=0;i<jiZhangGridSelectData.getTallyClazz().size();i++){
            if (tallyListBean.getTallyClazz().equals(jiZhangGridSelectData.getTallyClazz().get(i).getName())){
                tallyClazz = jiZhangGridSelectData.getTallyClazz().get(i).getId()+"";
            }
        }
        // addData runs first, so the index z points into the same list the adapter has just been
        // given; every entry with the matching name is passed to setClickedList.
        adapter.addData(jiZhangGridSelectData.getTallyClazz());
        for (int z = 0 ;z<jiZhangGridSelectData.getTallyClazz().size();z++){
            if (jiZhangGridSelectData.getTallyClazz().get(z).getName().equals(tallyListBean.getTallyClazz())){
                adapter.setClickedList(z);
            }
        }

    }

    @Override
    public void onError() {

    }
    /**
     * Builds the two-option type picker on a custom layout whose finish and cancel views control
     * the picker directly.
     */
    private void initCustomOptionPicker() {

        pvCustomOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get(options1).getPickerViewText();
                // tallyType becomes the picked CardBean id as text, 0 or 1; 0 sets the grid title
                // to the expense prompt and any other value sets the income prompt.
                tallyType = cardItem.get(options1).getId()+"";
                tvType.setText(tx);
                if (tallyType.equals("0")){
                    tvTitleType.setText("请选择支出类型");
                }else {
                    tvTitleType.setText("请选择收入类型");
                }
                // Reloads the class grid for the new type and clears tallyClazz, which blocks
                // submit until a class is tapped. The exception is when the reload's onSuccess
                // finds the bill's original class name in the new list and sets it again.
                JiZhangGridSelectPresenter jiZhangGridSelectPresenter = new JiZhangGridSelectPresenter(ZhangDanDetailNoChangeHandActivity.this);
                jiZhangGridSelectPresenter.getHomeData(ZhangDanDetailNoChangeHandActivity.this,tallyType);
                addPresenter(jiZhangGridSelectPresenter);
                tallyClazz =null;
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both returnData() and dismiss() run on finish; cancel only runs dismiss(). The
                                // selection itself reaches the activity through onOptionsSelect.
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
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .build();
        // Binds the picker to cardItem, the two entries from getCardData.
        pvCustomOptions.setPicker(cardItem);

    }

    private void getCardData() {
        // The two type options: id 0 labelled 支出 and id 1 labelled 收入; the picked id becomes
        // tallyType.
        cardItem.add(new CardBean(0,"支出"));
        cardItem.add(new CardBean(1,"收入"));
    }


    @Override
    public void onSuccess(JiZhangAddNewZhangDan data) {

    }

    @Override
    public void onSuccess(JiZhangChangeZhangDan data) {
        // Posts AppEvent(27) to the default EventBus, the same event the delete path posts, then
        // closes the screen.
        ToastUtils.showToast(ZhangDanDetailNoChangeHandActivity.this,"修改成功");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppEvent(27));
        finish();
    }

    @Override
    public void onSuccess(JiZhangDeleteData jiZhangDeleteData) {
        ToastUtils.showToast(ZhangDanDetailNoChangeHandActivity.this,"删除成功");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppEvent(27));
        finish();
    }
}
