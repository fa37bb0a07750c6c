/*
 * Shows a month's budget balance screen that hosts two child fragments, a details list and a
 * by-category view, toggled by a radio group and reloaded whenever the month or the data changes.
 * initData injects the views, registers for EventBus events and picks the month: today, or the
 * host activity's invoice date if one is set. It then posts the budget request, whose reply sets
 * budgetState and budgetAmount. The spent total arrives separately through an AccountEvent, and
 * the remaining balance appears only once both values are known. The displayed month is stored as
 * a "yyyy-MM" tag on monthPicker, which the request, BudgetEvent matching and the budget editor
 * all read.
 */
package com.peltenor.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.FpjActivity;
import com.peltenor.activity.ZdBudgetActivity;
import com.peltenor.activity.account.PeriodAccountListActivity;
import com.peltenor.event.AccountEvent;
import com.peltenor.event.BudgetEvent;
import com.peltenor.base.BaseActionBarFragment;
import com.peltenor.bean.BudgetBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DateSelectListener;
import com.peltenor.util.DateUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.UserSession;
import com.peltenor.view.ActionBarView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InvoicesFormsFragment extends BaseActionBarFragment implements View.OnClickListener, DateSelectListener{
    /**
     * Filled by ViewUtils.inject in initData from contentView, so every annotated view field below
     * is null until that call.
     */
    @ViewInject(R.id.a0w)
    private RadioGroup typeRadioGroup;//按类别类别按钮组
    @ViewInject(R.id.a0x)
    private RadioButton detailsRadioButton;//明细按钮
    @ViewInject(R.id.a0q)
    private LinearLayout monthPicker;//时间选择
    @ViewInject(R.id.time)
    private TextView monthText;//当前月
    @ViewInject(R.id.a0u)
    private TextView budgetButton;
    @ViewInject(R.id.a0v)
    private ImageView dropdownArrow;//下拉框
    @ViewInject(R.id.a0s)
    private TextView remainingText;
    @ViewInject(R.id.a0t)
    private TextView budgetText;
    /**
     * Both child fragments are created once in initData and swapped by hide/show in container
     * R.id.mj, so each keeps its views while hidden.
     */
    private FormsTypeFragment typeFragment;
    private FormsDetailsFragment detailsFragment;
    FragmentTransaction transaction;//fragment交易对象
    private PopupWindow datePopup;//选择日期
    /**
     * Holds a full yyyy-MM-dd string: today's date after setMonth in initData, event.date after
     * action 103, or the first of the month from onMonthSelected.
     */
    public String selectedMonth;//当前查看的月份
    /**
     * Last day of the chosen month in yyyy-MM-dd, recomputed in onMonthSelected.
     */
    public String monthEndDate;//当月日期
    private Calendar calendar;
    /**
     * Used both to format today's date and to parse and format month-boundary dates.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String[] tabTags = new String[]{"tag1","tag2"};

    UserSession userInfo = UserSession.newInstance();
    /**
     * -1 means the spent total is not yet known; setSpentAmount stores an absolute value, so a
     * real total never equals -1.
     */
    private double spentAmount = -1;
    /**
     * Default budget, also used when the server replies with code 3001.
     */
    private double budgetAmount = 3000;
    /**
     * 0 is the state before the first load; updateBudgetText shows the failure text for both 0 and
     * 3.
     */
    private int budgetState = 0;  //1:加载中，2：加载成功，3：加载失败

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ep,null);
    }

    @Override
    public void initData() {
        // Injection must come before any view field is touched; the registration lets both
        // onEventMainThread methods receive events until onDestroy unregisters.
        ViewUtils.inject(this,contentView);
        EventBus.getDefault().register(this);
        initActionBar("本月预算结余",R.color.q,false);
        actionBar.setActionButton(R.drawable.td,new ActionBarView.OnActionClickListener() {
            @Override
            public void onActionClick(View v) {
                ActivityNavigator.startActivity(context,PeriodAccountListActivity.class,null);
            }
        });

        budgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The budget editor opens only after a budget has loaded; the amount goes as two
                // decimals (3000 becomes "3000.00") with the "yyyy-MM" month tag.
                if(budgetState == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("budget", String.format("%.2f", budgetAmount));
                    bundle.putString("time", monthPicker.getTag().toString());
                    ActivityNavigator.startActivity(context, ZdBudgetActivity.class, bundle);
                }
            }
        });

        // selectedMonth is overwritten by setMonth a few lines below.
        selectedMonth= DateUtil.getMonthFirstDay(0);
        monthEndDate= DateUtil.getMonthLastDay(0);
        detailsFragment = FormsDetailsFragment.newInstance();
        typeFragment = FormsTypeFragment.newInstance();
        // The listener checks detailsRadioButton instead of checkedId: if details is checked it
        // hides typeFragment and shows and reloads detailsFragment, otherwise the reverse.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(detailsRadioButton.isChecked()){
                    switchFragment(typeFragment,detailsFragment,0);
                }else{
                    switchFragment(detailsFragment,typeFragment,1);
                }
            }
        });
        // Only detailsFragment is added at start; typeFragment is added on the first switch to it.
        transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.mj,detailsFragment).show(detailsFragment).commit();

        calendar = Calendar.getInstance();
        // setMonth sets the monthPicker tag that loadBudget sends, so it must run before
        // loadBudget.
        setMonth(dateFormat.format(calendar.getTime()));
        if(getActivity() != null){
            // A non-empty invoice date from the hosting BaseMainActivity replaces today's month.
            String invoiceDate = ((BaseMainActivity)getActivity()).getInvoiceDate();
            if(!TextUtils.isEmpty(invoiceDate)){
                setMonth(invoiceDate);
            }
        }
        loadBudget();

        monthPicker.setOnClickListener(this);
        budgetButton.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);
    }

    /**
     * Adds the target fragment on first use, otherwise just shows it. It then reloads the target
     * chosen by index: 0 for details, 1 for the category view.
     */
    private void switchFragment(Fragment from, Fragment to, int index){
        transaction = getChildFragmentManager().beginTransaction();
        if(!to.isAdded()){//判断是否添加
            transaction.hide(from).add(R.id.mj,to).commit();
        }else {
            transaction.hide(from).show(to).commit();
        }
        if(index == 0){
            detailsFragment.reload();
        }else {
            typeFragment.reload();
        }
    }

    /**
     * Action codes: 99 reloads the visible fragment, 100 carries the spent total, and 101 hands
     * the invoice fields to ignoreEvent. 102 reloads and 103 switches to event.date, then reloads
     * budget and fragments; both only while attached to an activity.
     */
    public void onEventMainThread(AccountEvent event) {
        if(event.action == 99){
            refreshForms();
        }else if(event.action == 100){
            setSpentAmount(event.amount);
        }else if(event.action == 101){
            ignoreEvent(event.invoiceId, event.invoiceCode, event.invoiceNo);
        }else if(event.action == 102){
            if(getActivity() != null) {
                refreshForms();
            }
        }else if(event.action == 103){
            if(getActivity() != null) {
                setMonth(event.date);
                loadBudget();
                refreshForms();
            }
        }
    }

    public void onEventMainThread(BudgetEvent event){
        if(event.action == 100){
            // Applies an edited budget only if it belongs to the month on screen, comparing the
            // "yyyy-MM" tag with event.month.
            if(monthPicker.getTag().toString().equals(event.month)) {
                budgetAmount = event.budget;
                updateBudgetText();
            }
        }
    }

    private void ignoreEvent(String invoiceId, String invoiceCode, String invoiceNo){

    }

    private void setSpentAmount(String amount){
        // The sign is dropped, so "-125.5" and "125.5" both give 125.5; a non-numeric string makes
        // parseDouble throw.
        spentAmount = Math.abs(Double.parseDouble(amount));
        updateRemainingText();
    }

    /**
     * Rewrites the budget label for the current state and then refreshes the balance, which
     * depends on the same state.
     */
    private void updateBudgetText(){
        if(budgetState == 2){
            budgetText.setText("本月预算 ¥"+String.format("%.2f",budgetAmount));
        }else if(budgetState == 1){
            budgetText.setText("本月预算 加载中");
        }else{
            budgetText.setText("本月预算 加载失败");
        }
        updateRemainingText();
    }

    private void updateRemainingText(){
        // Example: budget 3000 and spent 125.5 show "¥2874.50"; overspending 3200 shows
        // "¥-200.00".
        if(budgetState == 2 && spentAmount != -1) {
            double remaining = budgetAmount - spentAmount;
            remainingText.setText("¥" + String.format("%.2f", remaining));
        }else{
            remainingText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a0q:
                showDatePicker();
                break;
            case R.id.a0u:
                onAmountClick();
                break;
            case R.id.a0v:
                // Builds a fresh action popup on each arrow tap; all three buttons dismiss it
                // before doing anything else.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View contentView = inflater.inflate(R.layout.hq, null);

                // Creating it focusable, with a background drawable and outside touches enabled,
                // lets a tap outside close the popup.
                final PopupWindow popup = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
                popup.setOutsideTouchable(true);
                popup.setBackgroundDrawable(new ColorDrawable());
                popup.setContentView(contentView);
                // Every way the popup closes, buttons or outside tap, passes through here and
                // restores the dimmed window.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        restoreWindowAlpha(popup);
                    }
                });
                contentView.findViewById(R.id.a_k).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                contentView.findViewById(R.id.a_m).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        Bundle b = new Bundle();
                        b.putString("form", "showGuideForZd");
                        ActivityNavigator.startActivity(context,FpjActivity.class,b);
                    }
                });
                contentView.findViewById(R.id.a_n).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        Bundle b = new Bundle();
                        b.putBoolean("isFromForms", true);
                        ActivityNavigator.startActivity(context,AddInvoiceAccountActivity.class,b);
                    }
                });
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Dims the whole activity window to 10% opacity while the popup is open.
                lp.alpha = 0.1f;
                getActivity().getWindow().setAttributes(lp);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // The negative y offset equal to the arrow's height lifts the popup so its top
                // lines up with the arrow's top.
                popup.showAsDropDown(dropdownArrow,0,-dropdownArrow.getHeight());
                break;
        }
    }

    private void onAmountClick(){
    }

    /**
     * 显示选择日期
     * */
    private void showDatePicker() {
        // The picker opens on the current calendar month rather than the displayed one;
        // Calendar.MONTH counts from 0, hence the +1.
        Calendar c=Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month=c.get(Calendar.MONTH);
        LogUtil.log(year+","+month);
        datePopup = PopupHelper.getInstance().showMonthPicker(getActivity(), year, month + 1, this);
    }

    /**
     * Expects a dash-separated string starting "yyyy-MM"; a yyyy-MM-dd input shows year and month
     * text and stores its first seven characters as the tag.
     */
    public void setMonth(String date){
        selectedMonth = date;
        String[] days = date.split("-");
        monthText.setText(days[0] + "年" + days[1] + "月");
        monthPicker.setTag(date.substring(0, 7));
    }

    private void loadBudget(){
        // Marks loading before the request so the budget editor link stays disabled until a reply
        // arrives.
        budgetState = 1;
        budgetText.setText("本月预算 加载中");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3064");
        params.addBodyParameter("token", userInfo.getToken());
        params.addBodyParameter("MEMBER_ID", userInfo.getMember_id());
        params.addBodyParameter("CREATE_DATE", monthPicker.getTag().toString());
        utils.send(HttpRequest.HttpMethod.POST, "https://api.example/fpt-app/interfaces.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.log("发票用途返回结果:" + responseInfo.result);
                        JsonDatas data = new Gson().fromJson(responseInfo.result, new TypeToken<JsonDatas<BudgetBean>>() {
                        }.getType());
                        // Outcomes: no body means failure; code 3001 loads the 3000 default; code
                        // 0000 takes the first item's AMOUNT; any other code means failure.
                        if(data == null){
                            budgetState = 3;
                        } else if ("3001".equals(data.getReplyCode())) {
                            budgetAmount = 3000;
                            budgetState = 2;
                        } else if ("0000".equals(data.getReplyCode())) {
                            budgetAmount = ((BudgetBean) data.getData().getItems().get(0)).getAMOUNT();
                            budgetState = 2;
                        } else {
                            budgetState = 3;
                        }
                        updateBudgetText();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        budgetState = 3;
                        updateBudgetText();
                    }
                });
    }

    @Override
    public void onMonthSelected(int year, int month) {
        try {
            // Zero-pads the month so the string always parses as yyyy-MM-dd: 7 gives "-07-01", 11
            // gives "-11-01".
            if(month < 10){
                selectedMonth = year+"-0"+month+"-01";
            }else{
                selectedMonth = year+"-"+month+"-01";
            }
            Date date = dateFormat.parse(selectedMonth);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // getActualMaximum gives the real month length, for example 29 for February in a leap
            // year.
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));//把按月推算的日期最大值，设置到Calendar对象中
            monthEndDate = dateFormat.format(c.getTime());
            if(datePopup != null && datePopup.isShowing())
                datePopup.dismiss();

            // Picking the month already shown only closes the popup and skips reloading, although
            // selectedMonth and monthEndDate have already been updated.
            if(monthPicker.getTag().toString().equals(selectedMonth.substring(0,7))){
                return;
            }
            setMonth(selectedMonth);
            loadBudget();
            refreshForms();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.log(selectedMonth+"zz"+ monthEndDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void refreshForms() {
        // Resets the spent total so the balance stays blank until a new action-100 AccountEvent
        // supplies it.
        spentAmount = -1;
        remainingText.setText("");
        if(detailsRadioButton.isChecked()){
            detailsFragment.reload();
        }else{
            typeFragment.reload();
        }
    }

    private void restoreWindowAlpha(PopupWindow popup){
        // Restores full window opacity after the dim applied when the popup opened.
        if (popup != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }
}
