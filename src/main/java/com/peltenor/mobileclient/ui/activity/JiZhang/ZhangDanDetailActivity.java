/*
 * Screen for entering a new bill: the user picks a date, an expense-or-income kind, a category
 * from a grid, an amount and a note, then submits. The kind picker offers two fixed entries;
 * choosing one clears the chosen category and asks a grid-select presenter for that kind's
 * categories, and its onSuccess hands them to the grid adapter. fetchData loads kind "0" at start
 * to match the default kind. Submit checks the amount and the category, then passes the values to
 * an add presenter, whose onSuccess posts an AppEvent and closes the screen. tallyDate, tallyType
 * and tallyClazz carry the picked values from the listeners to submit.
 */
package com.peltenor.mobileclient.ui.activity.JiZhang;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.CardBean;
import com.peltenor.mobileclient.model.JiZhang.JiZhangAddNewZhangDan;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.presenter.JiZhangAddNewZhangDanRequest.JiZhangAddNewZhagnDanPresenter;
import com.peltenor.mobileclient.presenter.JiZhangAddNewZhangDanRequest.JiZhangAddNewZhangDanView;
import com.peltenor.mobileclient.presenter.JiZhangGridSelectRequest.JiZhangGridSelectPresenter;
import com.peltenor.mobileclient.presenter.JiZhangGridSelectRequest.JiZhangGridSelectView;
import com.peltenor.mobileclient.ui.activity.BaseMvpActivity;
import com.peltenor.mobileclient.ui.adapter.ZhangDanDetailAdapter;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Date;

public class ZhangDanDetailActivity extends BaseMvpActivity
    implements JiZhangAddNewZhangDanView, JiZhangGridSelectView {

    @BindView(R.id.tv_base_title)
    TextView title;

    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.no_scroll_grid)
    NonScrollGridView nonScrollGridView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_count)
    EditText tvCount;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_bei_zhu)
    EditText beiZhu;
    @BindView(R.id.tv_title_type)
    TextView tvTitleType;

    /**
     * Created in initView; grid taps read items from it and the kind-picker button calls reset on
     * it.
     */
    private ZhangDanDetailAdapter adapter;

    private OptionsPickerView pvCustomOptions;

    /**
     * Filled with two entries by getCardData; the options picker's selected index indexes into
     * this list.
     */
    private ArrayList<CardBean> cardItem = new ArrayList<>();

    /**
     * Date in the request format; tvDate shows a separately formatted string built from the same
     * Date.
     */
    private String tallyDate;

    /**
     * Defaults to "0", the id of the first kind entry and the kind that fetchData loads.
     */
    private String tallyType = "0";

    /**
     * Null until a grid item is tapped and set back to null on each kind change; submit refuses
     * while it is null.
     */
    private String tallyClazz;

    @OnClick(
        {
            R.id.iv_back, R.id.tv_date, R.id.tv_type, R.id.tv_submit
        }
    )
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_date:
                // A new time picker is built on each tap; its callback updates both the request
                // date and the displayed date.
                TimePickerView pvTime = new TimePickerBuilder(
                    mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tallyDate = AppUtils.getTimeSrtring(date);
                        tvDate.setText(AppUtils.getTime(date));
                    }
                }
                ).build();
                // Closes a soft keyboard that the amount or note field may have left open before
                // the picker appears.
                hideKeyboard();
                pvTime.show();

                break;
            case R.id.tv_type:
                hideKeyboard();
                adapter.reset();
                pvCustomOptions.show();
                break;
            case R.id.tv_submit:
                if (tvCount.getText().toString().equals("")) {
                    ToastUtils.showToast(this, "请输入金额");
                    return;
                }
                double count;
                try {
                    // Text that does not parse, such as "." or "1.2.3", becomes 0, so it is
                    // rejected by the next check together with zero and negative amounts.
                    count = Double.valueOf(tvCount.getText().toString());
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (count <= 0) {
                    ToastUtils.showToast(this, "请输入金额");
                    return;
                }
                // Checks the length of the raw text, not the value: "1234567.891" has 11
                // characters and is rejected although it is small, while "1234567890" passes.
                if (tvCount.getText().toString().length() > 10) {
                    ToastUtils.showToast(this, "金额过大");
                    return;
                }
                if (tallyClazz == null) {
                    ToastUtils.showToast(this, "请选择类型");
                    return;
                }
                // Each submit makes a new presenter; the amount goes as the raw text, not the
                // parsed double, and kind and category go as strings.
                JiZhangAddNewZhagnDanPresenter addPresenter =
                    new JiZhangAddNewZhagnDanPresenter(this);
                addPresenter.getHomeData(
                    this, tallyDate, tvCount.getText().toString(), tallyType, tallyClazz,
                    beiZhu.getText().toString() );
                addPresenter( addPresenter );

                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor( R.color.white );
        StatusBarUtil.statusBarLightMode( this );
        title.setText( "账单详情" );
        tvTitleType.setText( "请选择支出类型" );
        // getCardData runs first so cardItem already holds both kinds when initCustomOptionPicker
        // passes it to setPicker.
        getCardData();
        initCustomOptionPicker();
        // The date starts at the current time until the user picks another.
        tallyDate = AppUtils.getTimeSrtring( new Date( System.currentTimeMillis() ) );
        tvDate.setText( AppUtils.getTime( new Date( System.currentTimeMillis() ) ) );
        adapter = new ZhangDanDetailAdapter( this );
        nonScrollGridView.setAdapter( adapter );
        nonScrollGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JiZhangGridSelectData.TallyClazzBean bean = (JiZhangGridSelectData.TallyClazzBean) adapter.getItem( position );
                adapter.setClickedList( position );
                // The category id becomes a string, e.g. id 5 gives "5", and is what submit sends.
                tallyClazz = bean.getId() + "";
            }
        } );
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_zhang_dan_detail;
    }

    @Override
    protected void fetchData() {
        // Requests the expense categories, matching the default tallyType of "0".
        JiZhangGridSelectPresenter addPresenter = new JiZhangGridSelectPresenter( this );
        addPresenter.getHomeData( this, "0" );
        addPresenter( addPresenter );
    }

    @Override
    public void onSuccess(JiZhangGridSelectData data) {
        adapter.addData( data.getTallyClazz() );
    }

    @Override
    public void onError() {

    }

    /**
     * Builds the kind picker once; options1 indexes cardItem, and the other two levels are not
     * used because only one list is set.
     */
    private void initCustomOptionPicker()//条件选择器初始化，自定义布局
    {
        pvCustomOptions = new OptionsPickerBuilder(
            this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardItem.get( options1 ).getPickerViewText();
                // Picking the second entry gives id 1, so tallyType becomes "1", the title asks
                // for an income type, that kind's categories are requested, and tallyClazz is
                // cleared so a category of the old kind cannot be submitted.
                tallyType = cardItem.get( options1 ).getId() + "";
                tvType.setText( tx );
                if (tallyType.equals("0")) {
                    tvTitleType.setText( "请选择支出类型" );
                }else {
                    tvTitleType.setText( "请选择收入类型" );
                }
                JiZhangGridSelectPresenter addPresenter = new JiZhangGridSelectPresenter( ZhangDanDetailActivity.this);
                addPresenter.getHomeData( ZhangDanDetailActivity.this, tallyType );
                addPresenter( addPresenter );
                tallyClazz = null;
            }
        }
        ).setLayoutRes(
            R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    // The custom layout supplies its own buttons: finish calls returnData, which
                    // fires onOptionsSelect with the current selection, then dismisses; cancel
                    // only dismisses, leaving the kind unchanged.
                    final TextView tvFinish = (TextView) v.findViewById( R.id.tv_finish );
                    final TextView tvCancel = (TextView) v.findViewById( R.id.iv_cancel );

                    tvFinish.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomOptions.returnData();
                            pvCustomOptions.dismiss();
                        }
                    } );

                    tvCancel.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomOptions.dismiss();
                        }
                    } );

                }
            }
        ).setDividerColor( 0xFF000000 )
               .setTextColorCenter( 0xFF000000 )
               .setContentTextSize( 20 )
               .isCenterLabel( false ).build();
        pvCustomOptions.setPicker( cardItem ); //添加数据源
    }

    private void getCardData() {
        // The ids 0 and 1 are the tallyType values sent with requests: 0 for expense, 1 for
        // income.
        cardItem.add( new CardBean( 0, "支出" ) );
        cardItem.add( new CardBean( 1, "收入" ) );
    }

    @Override
    public void onSuccess(JiZhangAddNewZhangDan jiZhangAddNewZhangDan) {
        ToastUtils.showToast( this, "添加成功" );
        org.greenrobot.eventbus.EventBus.getDefault().post( new AppEvent( 27 ) );
        finish();

    }
}
