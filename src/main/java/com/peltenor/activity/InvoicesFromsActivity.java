/*
 * Hosts the invoice report screen: a radio group swaps a details fragment and a type fragment in
 * the content container, while a month picker and a manual/automatic classification popup set the
 * filter values that getFilterParams returns. Changing the month or the mode, or receiving a
 * type-99 MessageEvent, refreshes only the fragment currently shown. queryInvoices picks a
 * tax-number or a type-id query from the mode label, posts it, and turns the reply into RecordMes
 * objects. On success it starts InvoiceListActivity with them, and on reply code 0010 it opens the
 * login screen instead.
 */
package com.peltenor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.event.MessageEvent;
import com.peltenor.fragment.FormsDetailsFragment;
import com.peltenor.fragment.FormsTypeFragment;
import com.peltenor.mobileclient.BaseOldThemeActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.util.UserSession;
import com.peltenor.util.DateUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.IntentUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.DateSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvoicesFromsActivity extends BaseOldThemeActivity implements View.OnClickListener {

    /**
     * Reused by each fragment switch; a fresh transaction is begun every time because a committed
     * transaction cannot be committed again.
     */
    FragmentTransaction transaction;
    /**
     * Both fragments are created once in onCreate and added back to R.id.content on each tab
     * change rather than being rebuilt.
     */
    FormsDetailsFragment detailsFragment;
    FormsTypeFragment typeFragment;
    /**
     * Formats the month label in timeText, e.g. March 2024 becomes 2024年03月; showDatePicker
     * compares against this same format to tell whether the month changed.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
    //RadioGroup 选择，标签，和发票类型筛选
    @ViewInject(R.id.rg_baobiao)
    private RadioGroup viewModeGroup;
    /**
     * Its checked state decides which fragment switchFragment shows and which one refreshFragment
     * refreshes.
     */
    @ViewInject(R.id.rb_details)
    RadioButton detailsRadio;
    //时间点击、类型点击
    @ViewInject(R.id.ll_time)
    private LinearLayout timeLayout;
    @ViewInject(R.id.time)
    TextView timeText;
    @ViewInject(R.id.ll_type)
    private LinearLayout typeLayout;
    /**
     * Its text (手动归类 or 自动归类) picks the query in queryInvoices, while its tag ("1" manual, "2"
     * automatic) is the third value of getFilterParams; the popup changes both together so they
     * stay in step.
     */
    @ViewInject(R.id.tv_type)
    TextView typeText;
    //添加发票按钮
    @ViewInject(R.id.add_invoice)
    private ImageView addInvoiceButton;

    private String[] tags = {"tag1", "tag2"};
    /**
     * Only read in onCreate to label the current month.
     */
    private Calendar calendar;

    //切换显示Fragment
    private void switchFragment(Fragment from, Fragment to, int position) {
        // If from was never added, only to is added; otherwise from is removed first, so the
        // container holds one of the two fragments at a time. commitAllowingStateLoss avoids the
        // exception a plain commit throws after the activity has saved its state, at the cost of
        // the change being lost if that state is restored.
        transaction = this.getSupportFragmentManager().beginTransaction();
        if (!from.isAdded()) {
            transaction.add(R.id.content, to).show(to).commitAllowingStateLoss();
        } else {
            transaction.remove(from).add(R.id.content, to).show(to).commitAllowingStateLoss();
        }
    }

    /**
     * Posts a 0402 request for page 1 filtered by the issuer's tax number, using the session's
     * member id and token, and keeps a loading dialog up until a reply or a failure arrives.
     */
    private void queryByTaxNo(final String name, final String makerTaxNo) {
        final Dialog alertDialog = DialogUtil.createLoadingDialog(context);
        alertDialog.show();

        UserSession appSession = UserSession.newInstance();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0402");
        params.addBodyParameter("member_id", appSession.getMember_id());
        params.addBodyParameter("maker_taxno", makerTaxNo);
        params.addBodyParameter("token", appSession.getToken());
        params.addBodyParameter("page_index", "1");
        LogUtil.log("maker_taxno --- " + makerTaxNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The dialog is closed only while the activity is not finishing; a failure shows
                // nothing else and opens no screen.
                if (!isFinishing())
                    alertDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (!isFinishing())
                    alertDialog.dismiss();
                String results = arg0.result;
                LogUtil.log("获取发票列表数据的返回结果:" + results);
                JsonParser parser = new JsonParser();
                com.peltenor.bean.Root root = parser.parseRoot(results);
                // A reply without a head or service is treated as a busy server: a toast is shown
                // and no screen is opened.
                if (root == null || root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.show(context, "服务器忙！");
                    return;
                }
                String code = root.getHead().getService().getReplyCode();
                String replyMsg = root.getHead().getService().getReplyMsg();
                //0000:成功，其他都是失败
                if ("0000".equals(code)) {
                    // Every Item in every Items group becomes one RecordMes; keys not listed below
                    // are ignored, and a field stays unset when its key is absent from that item's
                    // map.
                    List<RecordMes> list = new ArrayList<>();
                    List<Items> itemss = root.getBody().getItems();
                    RecordMes recordMes;
                    // Holds the record_id of the last item that carries one, across all groups, or
                    // "" when none does; only this single id is passed on in the intent.
                    String record_id = "";
                    for (Items items : itemss) {
                        List<Item> item = items.getItem();
                        for (Item item1 : item) {
                            recordMes = new RecordMes();
                            Map<String, String> values = item1.getValues();
                            Set<Map.Entry<String, String>> entries = values.entrySet();
                            String key;
                            String value;
                            for (Map.Entry<String, String> entry : entries) {
                                key = entry.getKey();
                                value = entry.getValue();
                                if ("fpdm".equals(key)) {
                                    recordMes.setFpdm(value);
                                } else if ("fphm".equals(key)) {
                                    recordMes.setFphm(value);
                                } else if ("payer".equals(key)) {
                                    recordMes.setPayer(value);
                                } else if ("file_id".equals(key)) {
                                    recordMes.setFile_id(value);
                                } else if ("invoice_date".equals(key)) {
                                    recordMes.setInvoice_date(value);
                                } else if ("record_id".equals(key)) {
                                    record_id = value;
                                    recordMes.setRecord_id(value);
                                } else if ("money".equals(key)) {
                                    recordMes.setMoney(value);
                                } else if ("trade_code".equals(key)) {
                                    recordMes.setTrade_code(value);
                                } else if ("pdetails".equals(key)) {
                                    recordMes.setPdetails(value);
                                } else if ("invoice_type".equals(key)) {
                                    recordMes.setInvoice_type(value);
                                } else if ("invoice_mx".equals(key)) {
                                    recordMes.setInvoice_mx(value);
                                } else if ("maker_name".equals(key)) {
                                    recordMes.setMaker_name(value);
                                } else if ("payee".equals(key)) {
                                    recordMes.setPayee(value);
                                } else if ("file_type".equals(key)) {
                                    recordMes.setFile_type(value);
                                } else if ("create_date".equals(key)) {
                                    recordMes.setCreate_date(value);
                                } else if ("remark".equals(key)) {
                                    recordMes.setRemark(value);
                                } else if ("is_bx".equals(key)) {
                                    recordMes.setIs_bx(value);
                                }
                            }
                            list.add(recordMes);
                        }
                    }
                    Intent i = new Intent(MainApplication.instance, InvoiceListActivity.class);
                    i.putExtra("name", name);
                    // The whole list travels as one Serializable extra, so RecordMes has to stay
                    // serializable for the intent to be delivered.
                    i.putExtra("result", (Serializable) list);
                    i.putExtra("maker_taxno", makerTaxNo);
                    i.putExtra("record_id", record_id);
                    startActivityForResult(i, 2005);
                } else if ("0010".equals(root.getHead().getService().getReplyCode())) {
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 8);
                } else {
                    // Any other reply code opens the list screen with only the name and no result
                    // extra.
                    Intent i = new Intent(context, InvoiceListActivity.class);
                    i.putExtra("name", name);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Sends the same request as queryByTaxNo but filtered by type_id. It handles replies
     * differently: an unparseable reply still opens InvoiceListActivity with only the name, a
     * success adds the "manual" extra, and reply codes other than 0000 and 0010 only close the
     * dialog.
     */
    private void queryByTypeId(final String name, final String typeId) {
        final Dialog alertDialog = DialogUtil.createLoadingDialog(context);
        alertDialog.show();

        UserSession appSession = UserSession.newInstance();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "0402");
        params.addBodyParameter("member_id", appSession.getMember_id());
        params.addBodyParameter("type_id", typeId);
        params.addBodyParameter("token", appSession.getToken());
        params.addBodyParameter("page_index", "1");
        LogUtil.log("type_id --- " + typeId);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (!isFinishing())
                    alertDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (!isFinishing())
                    alertDialog.dismiss();
                String results = arg0.result;
                JsonParser parser = new JsonParser();
                com.peltenor.bean.Root root = parser.parseRoot(results);
                if (root == null || root.getHead() == null || root.getHead().getService() == null) {
                    ToastUtil.show(context, "服务器忙！");

                    Intent i = new Intent(context, InvoiceListActivity.class);
                    i.putExtra("name", name);
                    startActivity(i);

                    return;
                }
                String code = root.getHead().getService().getReplyCode();
                String replyMsg = root.getHead().getService().getReplyMsg();
                //0000:成功，其他都是失败
                if ("0000".equals(code)) {
                    List<RecordMes> list = new ArrayList<>();
                    List<Items> itemss = root.getBody().getItems();
                    RecordMes recordMes;
                    String record_id = "";
                    // Flattening works as in queryByTaxNo: one RecordMes per Item, and the last
                    // record_id seen wins.
                    for (Items items : itemss) {
                        List<Item> item = items.getItem();
                        for (Item item1 : item) {
                            recordMes = new RecordMes();
                            Map<String, String> values = item1.getValues();
                            Set<Map.Entry<String, String>> entries = values.entrySet();
                            String key;
                            String value;
                            for (Map.Entry<String, String> entry : entries) {
                                key = entry.getKey();
                                value = entry.getValue();
                                if ("fpdm".equals(key)) {
                                    recordMes.setFpdm(value);
                                } else if ("fphm".equals(key)) {
                                    recordMes.setFphm(value);
                                } else if ("payer".equals(key)) {
                                    recordMes.setPayer(value);
                                } else if ("file_id".equals(key)) {
                                    recordMes.setFile_id(value);
                                } else if ("invoice_date".equals(key)) {
                                    recordMes.setInvoice_date(value);
                                } else if ("record_id".equals(key)) {
                                    record_id = value;
                                    recordMes.setRecord_id(value);
                                } else if ("money".equals(key)) {
                                    recordMes.setMoney(value);
                                } else if ("trade_code".equals(key)) {
                                    recordMes.setTrade_code(value);
                                } else if ("pdetails".equals(key)) {
                                    recordMes.setPdetails(value);
                                } else if ("invoice_type".equals(key)) {
                                    recordMes.setInvoice_type(value);
                                } else if ("invoice_mx".equals(key)) {
                                    recordMes.setInvoice_mx(value);
                                } else if ("maker_name".equals(key)) {
                                    recordMes.setMaker_name(value);
                                } else if ("payee".equals(key)) {
                                    recordMes.setPayee(value);
                                } else if ("file_type".equals(key)) {
                                    recordMes.setFile_type(value);
                                } else if ("create_date".equals(key)) {
                                    recordMes.setCreate_date(value);
                                } else if ("remark".equals(key)) {
                                    recordMes.setRemark(value);
                                } else if ("is_bx".equals(key)) {
                                    recordMes.setIs_bx(value);
                                }
                            }
                            list.add(recordMes);
                        }
                    }
                    Intent i = new Intent(context, InvoiceListActivity.class);
                    i.putExtra("name", name);
                    i.putExtra("result", (Serializable) list);
                    i.putExtra("type_id", typeId);
                    i.putExtra("record_id", record_id);
                    i.putExtra("manual", "manual");
                    startActivityForResult(i, 2005);
                } else if ("0010".equals(root.getHead().getService().getReplyCode())) {
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 8);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_baobiao);
        ViewUtils.inject(this);
        // Registered here and unregistered in onDestroy, so type-99 events can refresh the screen
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        initTitle("发票报表", R.color.blue_baobiao);
        setStatusBarColor(R.color.blue_baobiao);

        // Starts with the manual mode's tag so getFilterParams has a mode value before the popup
        // is ever used.
        typeText.setTag("1");

        // The initial range comes from DateUtil with argument 0 and is set before any fragment is
        // shown; showDatePicker replaces it later.
        startDate = DateUtil.getMonthFirstDay(0);
        endDate = DateUtil.getMonthLastDay(0);

        //创建Fragment
        detailsFragment = FormsDetailsFragment.newInstance();
        typeFragment = FormsTypeFragment.newInstance();

        // Registered before detailsRadio.setChecked(true) so that checking it goes through
        // switchFragment and places the details fragment in the container.
        viewModeGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            RadioGroup group, int checkedId) {
                        if (detailsRadio.isChecked()) {
                            switchFragment(typeFragment, detailsFragment, 0);
                        } else {
                            switchFragment(detailsFragment, typeFragment, 1);
                        }
                    }
                }
        );
        detailsRadio.setChecked(true);

        calendar = Calendar.getInstance();
        // The label starts at the current month in the yyyy年MM月 format.
        timeText.setText(dateFormat.format(calendar.getTime()));

        timeLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        addInvoiceButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate; without it EventBus would keep delivering to,
        // and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each posted MessageEvent; only type 99 leads to a
     * refresh, and other types are ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        //收到刷新事件时刷新当前选项卡的数据
        if (event.type == 99) {
            refreshFragment();
        }
    }

    /**
     * Refreshes only the fragment that matches the checked radio button; the other one is not
     * updated here.
     */
    final void refreshFragment() {
        if (detailsRadio.isChecked() == true) {
            detailsFragment.refreshData();
        } else {
            typeFragment.refreshData();
        }
    }

    //切换类型的弹出菜单
    private void showTypePopup() {
        // Shows a dropdown below the type selector with the manual and automatic options, dims the
        // activity window while it is open, and restores full opacity on dismiss.
        View view = LayoutInflater.from(MainApplication.instance).inflate(R.layout.pop_invoice_froms_select, null);
        final TextView tv_hm = (TextView) view.findViewById(R.id.tv_hm);
        final TextView tv_auto = (TextView) view.findViewById(R.id.tv_auto);
        final WindowManager.LayoutParams params = InvoicesFromsActivity.this.getWindow().getAttributes();
        // Width follows the current label width plus a 24dp margin, and height is a fixed 100dp,
        // both passed through DensityUtil.dip2px.
        final PopupWindow popupWindow = new PopupWindow(view, typeText.getWidth() + DensityUtil.dip2px(context, 24.0f), DensityUtil.dip2px(context, 100.0f));
        // A background set together with outside-touchable and focusable lets a tap outside close
        // the popup, which in turn fires the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes object from getWindow is changed and written back, and the same object is
        // reused in the dismiss listener to restore alpha 1.0.
        params.alpha = 0.7f;
        InvoicesFromsActivity.this.getWindow().setAttributes(params);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(typeLayout, DensityUtil.dip2px(context, 46.0f), 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                InvoicesFromsActivity.this.getWindow().setAttributes(params);
            }
        });
        tv_hm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the mode already shown only closes the popup, so no refresh happens;
                // switching sets text and tag ("1") together and then refreshes the visible
                // fragment.
                if ("手动归类".equals(typeText.getText().toString())) {
                    popupWindow.dismiss();
                } else {
                    typeText.setText("手动归类");
                    typeText.setTag("1");
                    refreshFragment();
                    popupWindow.dismiss();
                }
            }
        });
        tv_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for automatic mode, whose tag is "2".
                if ("自动归类".equals(typeText.getText().toString())) {
                    popupWindow.dismiss();
                } else {
                    typeText.setText("自动归类");
                    typeText.setTag("2");
                    refreshFragment();
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The mode is read from the label text, so any text other than 自动归类, including the layout's
     * initial text, routes to the type-id query.
     */
    public void queryInvoices(String name, String typeId, String makerTaxNo) {
        if ("自动归类".equals(typeText.getText().toString())) {
            queryByTaxNo(name, makerTaxNo);
        } else {
            queryByTypeId(name, typeId);
        }
    }

    /**
     * Range bounds read by getFilterParams; after a pick they hold yyyy-MM-dd strings for the
     * first and last day of the chosen month.
     */
    public String startDate, endDate;

    /**
     * Returns start date, end date and mode tag in that order; the tag is "1" at start and after
     * choosing manual, "2" after choosing automatic.
     */
    public String[] getFilterParams() {
        return new String[]{startDate, endDate, typeText.getTag().toString()};
    }

    /**
     * Opens a date dialog seeded with today's date; only the picked year and month are used, and
     * they set a whole-month range.
     */
    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        DateSelectDialog dialog = new DateSelectDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year and month are copied from the picker; the day of c is first reset to 1
                // so a picked month shorter than today's day cannot roll c into the next month.
                c.set(Calendar.DATE, 1);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                Date date = c.getTime();
                // Year and 1-based month are read back by formatting, e.g. picking March 2024
                // (monthOfYear 2) gives c_year 2024 and c_month 3.
                SimpleDateFormat sf_year = new SimpleDateFormat("yyyy");
                SimpleDateFormat sf_month = new SimpleDateFormat("MM");
                int c_year = Integer.parseInt(sf_year.format(date));
                int c_month = Integer.parseInt(sf_month.format(date));

                // 跳到下个月的1号再减一天，得到所选月份的最后一天
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, c_year);
                // c_month is 1-based while MONTH is 0-based, so this lands on the following month:
                // for March 2024 the calendar becomes 2024-04-01, and one day less is 2024-03-31.
                // For December, month 12 rolls into January of the next year, so the end is still
                // December 31.
                calendar.set(Calendar.MONTH, c_month);
                calendar.set(Calendar.DATE, 1);
                calendar.add(Calendar.DATE, -1);
                Date endDate0 = calendar.getTime();
                // Setting the day back to 1 gives the first of the selected month, e.g.
                // 2024-03-01.
                calendar.set(Calendar.DATE, 1);
                Date startDate0 = calendar.getTime();

                // For the March example this yields startDate 2024-03-01 and endDate 2024-03-31.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                startDate = sf.format(startDate0);
                endDate = sf.format(endDate0);

                String dateStr = dateFormat.format(startDate0);
                // The range fields are always updated, but the label changes and the visible
                // fragment refreshes only when the picked month differs from the one shown.
                if (!timeText.getText().toString().equals(dateStr)) {
                    timeText.setText(dateStr);
                    refreshFragment();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views whose listeners were set in onCreate; other
        // ids do nothing.
        switch (v.getId()) {
            case R.id.ll_time:
                showDatePicker();
                break;
            case R.id.ll_type:
                showTypePopup();
                break;
            case R.id.add_invoice:
                //添加发票
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isFromForms", true);
                IntentUtil.startActivity(context, AddInvoiceAccountActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

}
