/*
 * Shows the user's invoices for a date range in a paged list and lets the user tick some to attach
 * to one item, identified by the "item" intent extra. onCreate binds views and builds the adapter
 * and status view. initData then fills the default dates and calls search, which validates the
 * range, resets paging and calls loadPage(1). The POST response goes to parseResponse, which fills
 * allInvoices and rebuilds selectableInvoices. Those lists, selectedInvoices and addedInvoices are
 * shared by the adapter, the select-all and add buttons and updateSummary. The add button stores
 * the ticked rows through InvoiceSelectionStore under the item position and finishes with that
 * position as the result code.
 */
package com.peltenor.activity.business;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.DateUtil;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.PullToRefreshSwipeMenuListView.OnRefreshListener;
import com.peltenor.view.StatusView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BusinessSelectInvoiceActivity extends BaseActivity implements
        OnRefreshListener {

    /**
     * Switches the data area between loading, empty, error and content states.
     */
    StatusView statusView;
    /**
     * True until the first page with rows arrives; while true, failures and empty results go to
     * statusView, afterwards to toasts. search sets it back to true.
     */
    boolean firstLoad = true;
    /**
     * Last page that came back with rows; onLoadMore asks for pageIndex + 1.
     */
    int pageIndex = 1;
    /**
     * Every row loaded so far across pages, in server order; the adapter reads from it by
     * position.
     */
    ArrayList<RecordMes> allInvoices = new ArrayList<RecordMes>();
    /**
     * Rows the user has ticked; emptied whenever page 1 loads again.
     */
    ArrayList<RecordMes> selectedInvoices = new ArrayList<RecordMes>();
    /**
     * Rows already saved for this item position, read from InvoiceSelectionStore in initData; they
     * can't be ticked and they count toward the 50-invoice cap.
     */
    ArrayList<RecordMes> addedInvoices = new ArrayList<RecordMes>();
    /**
     * Part of allInvoices that can be ticked; compared by size with selectedInvoices to set the
     * select-all box.
     */
    ArrayList<RecordMes> selectableInvoices = new ArrayList<RecordMes>();
    /**
     * Used both to show the picked dates and to parse them back in search, so the date text views
     * hold yyyy-MM-dd text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    InvoiceAdapter adapter;
    @BindView(R.id.p2)
    RelativeLayout dataLayout;
    @BindView(R.id.eh)
    PullToRefreshSwipeMenuListView pullToRefreshListView;
    @BindView(R.id.tw)
    ImageView ivSearch;
    @BindView(R.id.tz)
    LinearLayout llStartTime;
    @BindView(R.id.u0)
    LinearLayout llEndTime;
    @BindView(R.id.ic)
    TextView tvStartTime;
    @BindView(R.id.id)
    TextView tvEndTime;
    private UserSession userInfo;

    /**
     * Backing values for the two date pickers; showDatePicker edits them in place.
     */
    private Calendar startCalendar, endCalendar;
    @BindView(R.id.oy)
    CheckBox cbCheckAll;
    @BindView(R.id.ox)
    LinearLayout llAllCheck;
    @BindView(R.id.oj)
    TextView tvCount;
    @BindView(R.id.oz)
    TextView tvCountMoney;
    @BindView(R.id.p0)
    TextView tvAddToAccount;
    @BindView(R.id.mk)
    LinearLayout bottomLayout;
    /**
     * Dates sent with each request. They are copied from the text views only when search accepts
     * the range, so picking a date changes nothing until the next search, and load-more keeps
     * using the last accepted range.
     */
    private String startDate;
    private String endDate;
    /**
     * Index of the item the invoices are chosen for; used as the InvoiceSelectionStore key and as
     * the result code.
     */
    private int itemPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cd);
        ButterKnife.bind(this);
        showDefaultTitle("选择发票");
        initViews();
        initData();
    }

    private void initViews() {
        adapter = new InvoiceAdapter(context);
        pullToRefreshListView.setAdapter(adapter);

        statusView = new StatusView(context, dataLayout);
        statusView.setEmptyText("当前无符合条件的搜索结果");
        // Retry repeats the search with whatever dates the text views show.
        statusView.setOnRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Pull-to-refresh stays off; load-more is switched on by parseResponse once a full page of
        // 10 rows arrives.
        pullToRefreshListView.setPullRefreshEnable(false);
        pullToRefreshListView.setPullLoadEnable(false);
        pullToRefreshListView.setXListViewListener(this);

        llAllCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to toggle when no rows are loaded or none can be ticked.
                if (allInvoices == null || allInvoices.size() == 0
                        || selectableInvoices == null
                        || selectableInvoices.size() == 0) {
                    return;
                }
                // Sizes decide the toggle: with 3 selectable rows and 3 ticked, one tap clears
                // all; with 1 ticked, the 2 missing rows are added. The contains check keeps a row
                // from being added twice.
                if (selectedInvoices.size() == selectableInvoices.size()) {
                    selectedInvoices.clear();
                } else {
                    for (RecordMes mes : selectableInvoices) {
                        if (!selectedInvoices.contains(mes)) {
                            selectedInvoices.add(mes);
                        }
                    }
                }
                // The adapter redraws the checkboxes, and updateSummary refreshes the count, the
                // total and the select-all box.
                adapter.notifyDataSetChanged();
                updateSummary();
            }
        });

        tvAddToAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap counts rows already saved for this item: 45 saved plus 6 ticked is 51,
                // so a message is shown and nothing is saved; 45 plus 5 passes.
                if (selectedInvoices.size() == 0) {
                    DialogUtil.showMessage(context, "提示", "请选择发票后再加入账单！");
                } else if (addedInvoices.size() + selectedInvoices.size() > 50) {
                    DialogUtil.showMessage(context, "提示", "最多只能选择50张发票哦！");
                } else {
                    // The item position is both the storage key and the result code, so the caller
                    // can tell which item received the invoices.
                    InvoiceSelectionStore.saveSelected(Integer.valueOf(itemPosition), selectedInvoices);
                    LogUtil.log("item: " + itemPosition);
                    setResult(itemPosition);
                    finish();
                }
            }
        });
    }

    /**
     * Rebuilds the footer from selectedInvoices: the count, the total money and whether select-all
     * is checked.
     */
    private void updateSummary() {
        if (selectedInvoices.size() == 0) {
            cbCheckAll.setChecked(false);
            tvCount.setText(0 + "张发票");
            tvCountMoney.setText("共" + String.format("%.2f", 0.00d) + "元");
        } else {
            double money = 0.00d;
            int number = 0;
            for (RecordMes mes : selectedInvoices) {
                // Goes through BigDecimal to parse the money string. An empty money value is
                // skipped; a non-numeric one throws here. The sum itself is a double and is shown
                // to 2 decimals.
                if (!TextUtils.isEmpty(mes.getMoney())) {
                    money = money + new BigDecimal(mes.getMoney()).doubleValue();
                }
                // Every ticked row counts, including rows with no money. Ticking rows with amounts
                // 12.50 and empty shows 2张发票 and 共12.50元.
                number += 1;
            }
            // Select-all is checked only when the number of ticked rows equals the number of
            // selectable rows.
            if (selectedInvoices.size() == selectableInvoices.size()) {
                cbCheckAll.setChecked(true);
            } else {
                cbCheckAll.setChecked(false);
            }
            tvCount.setText(number + "张发票");
            tvCountMoney.setText("共" + String.format("%.2f", money) + "元");
        }
    }

    private void initData() {
        // Defaults to 0 when the caller passes no "item" extra.
        itemPosition = getIntent().getIntExtra("item", 0);
        userInfo = UserSession.newInstance();
        startCalendar = DateUtil.getDefaultStartCalendar();
        // Read before the first search so parseResponse can exclude these rows from
        // selectableInvoices.
        addedInvoices = InvoiceSelectionStore
                .getSelected(Integer.valueOf(itemPosition));

        startDate = dateFormat.format(startCalendar.getTime());

        endCalendar = DateUtil.getDefaultEndCalendar();
        endDate = dateFormat.format(endCalendar.getTime());

        tvEndTime.setText(endDate);
        tvStartTime.setText(startDate);
        // Loads page 1 for the default range right away.
        search();
    }

    private void search() {
        try {
            // Parses the text views rather than the calendars, so it checks exactly the text that
            // will be sent.
            long startTime = dateFormat.parse(tvStartTime.getText().toString())
                    .getTime();
            long endTime = dateFormat.parse(tvEndTime.getText().toString())
                    .getTime();
            // Equal dates pass; only an end before the start is rejected, and the current list
            // stays in place.
            if (endTime < startTime) {
                ToastUtil.show(context, "开始时间不能大于结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        endDate = tvEndTime.getText().toString();
        startDate = tvStartTime.getText().toString();
        // Resetting firstLoad makes loadPage show the loading state and lets parseResponse show an
        // empty or error screen instead of a toast.
        pageIndex = 1;
        firstLoad = true;
        loadPage(1);
    }

    public void loadPage(final int page) {
        // The loading view appears only for a new search; load-more uses the list's own footer.
        if (firstLoad) {
            statusView.showLoading();
        }
        // Without a network only a toast appears; statusView and the list footer are left as they
        // are.
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Form fields of the request: a fixed mark value, the session's member id and token,
            // the page number, and the range held in startDate and endDate.
            params.addBodyParameter("mark", "3055");
            params.addBodyParameter("member_id", userInfo.getMember_id());
            params.addBodyParameter("token", userInfo.getToken());
            params.addBodyParameter("page_index", page + "");
            params.addBodyParameter("invoice_start_date", startDate);
            params.addBodyParameter("invoice_end_date", endDate);

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-portal.example/app/interfaces.do", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            parseResponse(result, page);

                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // A failed first page shows the error view, whose retry runs search. A
                            // failed later page stops the footer spinner and keeps the rows
                            // already shown.
                            if (firstLoad) {
                                statusView.showError();
                            } else {
                                pullToRefreshListView.stopLoadMore();
                                ToastUtil.show(context, "网络请求失败！");
                            }
                        }
                    });
        } else {
            ToastUtil.showRes(context, R.string.dp);
        }
    }

    /**
     * Applies one response to the list state. Reply code 0000 brings rows, possibly none; 0010
     * sends the user to login and closes this screen; 1111 means no rows; any other code is an
     * error. Empty text or a missing head also counts as an error. Returns true for 0010, for 1111
     * and for a response without head or service.
     */
    private boolean parseResponse(String resultText, int page) {
        LogUtil.log(resultText);
        boolean sessionInvalid = false;
        if (!TextUtils.isEmpty(resultText)) {
            Root root = new JsonParser().parseRoot(resultText);
            if (root.getHead() != null && root.getHead().getService() != null) {
                // Stops whichever spinner this request started: the load-more footer for later
                // pages, the refresh header for page 1.
                if (page > 1) {
                    pullToRefreshListView.stopLoadMore();
                } else {
                    pullToRefreshListView.stopRefresh();
                }

                if (root.getHead().getService().getReplyCode().equals("0000")) {
                    List<?> itemList = root.getBody().getItems();
                    // The rows sit in the first element of the body's item list.
                    List<Item> list = ((Items) itemList.get(0)).getItem();
                    List<RecordMes> recordList = new ArrayList<RecordMes>();
                    // On the first page this empties every list; an empty later page changes
                    // nothing, so the rows already loaded stay.
                    if (list.size() == 0 || list.isEmpty()) {
                        if (firstLoad) {
                            statusView.showEmpty();
                            allInvoices.clear();
                            selectedInvoices.clear();
                            selectableInvoices.clear();
                            adapter.notifyDataSetChanged();
                            updateSummary();
                        }
                    } else {
                        // Each row map is copied key by key into a RecordMes; a row that throws is
                        // skipped and the remaining rows still load.
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                RecordMes recordMes = new RecordMes();
                                recordMes.setRecord_id(list.get(i).get(
                                        "record_id"));
                                recordMes.setFile_id(list.get(i).get("file_id"));
                                recordMes.setFpdm(list.get(i).get("fpdm"));
                                recordMes.setFphm(list.get(i).get("fphm"));
                                recordMes.setInvoice_date(list.get(i).get(
                                        "invoice_date"));
                                recordMes.setIs_read(list.get(i).get("is_read"));
                                recordMes
                                        .setPdetails(list.get(i).get("pdetails"));
                                recordMes.setMoney(list.get(i).get("money"));
                                recordMes.setPayer(list.get(i).get("payer"));
                                recordMes.setTrade_code(list.get(i).get(
                                        "trade_code"));
                                recordMes.setInvoice_type(list.get(i).get(
                                        "invoice_type"));
                                recordMes.setFile_type(list.get(i).get(
                                        "file_type"));
                                recordMes.setCreate_date(list.get(i).get(
                                        "create_date"));
                                recordMes.setMaker_name(list.get(i).get(
                                        "maker_name"));
                                recordMes.setPayee(list.get(i).get("payee"));
                                recordMes.setRemark(list.get(i).get("remark"));
                                recordMes.setInvoice_mx(list.get(i).get(
                                        "invoice_mx"));
                                recordMes.setRef_date(list.get(i).get(
                                "ref_date"));
                                recordMes.setRef_trip_date(list.get(i).get(
                                        "ref_trip_date"));
                                recordList.add(recordMes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (firstLoad) {
                            firstLoad = false;
                            statusView.showContent();
                        }

                        // A page shorter than 10 rows is taken as the last one: 10 rows turn
                        // load-more on, 7 rows turn it off.
                        if (list.size() < 10) {
                            pullToRefreshListView.setPullLoadEnable(false);
                        } else {
                            pullToRefreshListView.setPullLoadEnable(true);
                        }
                        // pageIndex moves only here, after a page with rows, so a failed or empty
                        // load-more asks for the same page number again next time.
                        pageIndex = page;
                        // Page 1 replaces the list and drops all ticks; later pages append and
                        // keep the ticks.
                        if (pageIndex == 1) {
                            allInvoices.clear();
                            selectedInvoices.clear();
                        }
                        allInvoices.addAll(recordList);

                        // only invoices not yet added anywhere and without a linked trip can be selected
                        selectableInvoices.clear();
                        for (RecordMes mes : allInvoices) {
                            if (!addedInvoices.contains(mes)
                                    && !InvoiceSelectionStore
                                    .isAddedToOtherItem(itemPosition, mes)
                                    && TextUtils.isEmpty(mes.getRef_trip_date())) {
                                selectableInvoices.add(mes);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls back to the top after a new search.
                        if (pageIndex == 1 && allInvoices.size() > 0) {
                            pullToRefreshListView.setSelection(0);
                        }

                        updateSummary();
                    }
                } else if ("0010".equals(root.getHead().getService()
                        .getReplyCode())) {
                    sessionInvalid = true;
                    ToastUtil.show(context, root.getHead().getService()
                            .getReplyMsg());
                    // The login screen is started and this screen finishes in the same step.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 8);
                    finish();
                } else if ("1111".equals(root.getHead().getService()
                        .getReplyCode())) {
                    // On the first page 1111 empties everything, like a success with zero rows. On
                    // later pages it is read as no more rows, so load-more is turned off.
                    if (firstLoad) {
                        statusView.showEmpty();
                        allInvoices.clear();
                        selectedInvoices.clear();
                        selectableInvoices.clear();
                        adapter.notifyDataSetChanged();
                        updateSummary();
                    } else {
                        pullToRefreshListView.setPullLoadEnable(false);
                        ToastUtil.show(context, root.getHead().getService()
                                .getReplyMsg());
                    }
                    sessionInvalid = true;
                } else {
                    if (firstLoad) {
                        statusView.showError();
                    } else {
                        ToastUtil.show(context, root.getHead().getService()
                                .getReplyMsg());
                    }
                }

            } else {
                if (firstLoad) {
                    statusView.showError();
                } else {
                    ToastUtil.showRes(context, R.string.c0);
                }
                sessionInvalid = true;
            }
        } else {
            if (firstLoad) {
                statusView.showError();
            } else {
                ToastUtil.showRes(context, R.string.c0);
            }
        }
        return sessionInvalid;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that returned rows.
        loadPage(pageIndex + 1);
    }

    /**
     * The date rows only open a picker; the search icon is what applies the chosen dates.
     */
    @OnClick({R.id.tw, R.id.tz, R.id.u0})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tz:
                showDatePicker(false, startCalendar);
                break;
            case R.id.u0:
                showDatePicker(true, endCalendar);
                break;
            case R.id.tw:
                search();
                break;

            default:
                break;
        }
    }

    /**
     * Changes calendar in place and writes the new date into the matching text view; nothing
     * reloads until search runs.
     */
    public void showDatePicker(final boolean isEnd, final Calendar calendar) {
        DatePickerDialog picker = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, as Calendar.MONTH is, so the value goes
                        // in unchanged.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        if (isEnd) {
                            // OnClick passes endCalendar or startCalendar itself, so these
                            // assignments keep the same object.
                            endCalendar = calendar;
                            tvEndTime
                                    .setText(dateFormat.format(calendar
                                            .getTime()));
                        } else {
                            startCalendar = calendar;
                            tvStartTime.setText(dateFormat.format(calendar
                                    .getTime()));
                        }

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * Draws the rows of allInvoices, each in one of five states, and toggles a row's tick when the
     * row is tapped.
     */
    public class InvoiceAdapter extends BaseAdapter {

        private Context context;

        public InvoiceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return allInvoices.size();
        }

        @Override
        public Object getItem(int position) {
            return allInvoices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.log("position " + position);
            ViewHolder holder;
            // Rows are recycled; the holder saves repeating the child lookups when a view is
            // reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.gs, null);
                holder.tvPayee = (TextView) convertView.findViewById(R.id.a6a);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.a5z);
                holder.tvRemark = (TextView) convertView.findViewById(R.id.a83);
                holder.tvInvoiceDate = (TextView) convertView.findViewById(R.id.a84);
                holder.ivType = (ImageView) convertView.findViewById(R.id.a6_);
                holder.tvCreateDate = (TextView) convertView.findViewById(R.id.a85);
                holder.cbSelect = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.cardView = (CardView) convertView.findViewById(R.id.a86);
                holder.layoutRefTrip = (RelativeLayout) convertView.findViewById(R.id.a87);
                holder.ivRefTrip = (ImageView) convertView.findViewById(R.id.a88);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.a89);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RecordMes record = allInvoices.get(position);
            final String money = record.getMoney();
            String invoiceType = record.getInvoice_type();
            final String payee = record.getPayee();
            final String invoice_mx = record.getInvoice_mx();
            final String invoice_date = record.getInvoice_date();
            final String file_type = record.getFile_type();
            final String create_date = record.getCreate_date();
             String record_id = record.getRecord_id();
            final String remark = record.getRemark();

            // State priority: a linked trip date wins, then ticked, then saved to this item, then
            // saved to another item, and otherwise the row is tickable and unticked. Each branch
            // sets the checkbox, overlay and card visibility again, because a recycled view still
            // carries the previous row's state.
            if(!TextUtils.isEmpty(record.getRef_trip_date())){
                holder.cbSelect.setVisibility(View.GONE);
                holder.layoutRefTrip.setVisibility(View.VISIBLE);
                holder.ivRefTrip.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.ivRefTrip.setImageResource(R.drawable.rr);
                holder.cardView.setVisibility(View.VISIBLE);

                holder.tvStatus.setText(record.getRef_trip_date());
            }else if (selectedInvoices.contains(record)) {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.cbSelect.setChecked(true);
                holder.layoutRefTrip.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
            } else if (addedInvoices.contains(record)) {
                holder.cbSelect.setVisibility(View.GONE);
                holder.layoutRefTrip.setVisibility(View.VISIBLE);
                holder.ivRefTrip.setVisibility(View.GONE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("已添加到当前项");
                holder.cardView.setVisibility(View.VISIBLE);
            } else if (InvoiceSelectionStore.isAddedToOtherItem(itemPosition, record)) {
                holder.cbSelect.setVisibility(View.GONE);
                holder.cbSelect.setChecked(true);
                holder.layoutRefTrip.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.VISIBLE);
                holder.ivRefTrip.setVisibility(View.VISIBLE);
                holder.ivRefTrip.setVisibility(View.GONE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("已添加到其它项");
            } else {
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.cbSelect.setChecked(false);
                holder.layoutRefTrip.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.GONE);
            }

            LogUtil.log("invoice_type:" + invoiceType);
            // Invoice type 1 picks its icon directly. For any other type, file_type chooses: 1 and
            // 2 each map to their own icon, and any other or empty value gets a default icon.
            if (!TextUtils.isEmpty(invoiceType)) {
                if ("1".equals(invoiceType)) {
                    holder.ivType.setImageBitmap(null);
                    holder.ivType.setImageBitmap(BitmapCache.getInstance().getBitmap(context, R.drawable.q_));
                } else {
                    if (!TextUtils.isEmpty(file_type)) {
                        if ("1".equals(file_type)) {
                            holder.ivType.setImageBitmap(null);
                            holder.ivType.setImageBitmap(BitmapCache.getInstance().getBitmap(context, R.drawable.pl));
                        } else if ("2".equals(file_type)) {
                            holder.ivType.setImageBitmap(null);
                            holder.ivType.setImageBitmap(BitmapCache.getInstance().getBitmap(context, R.drawable.q_));
                        } else {
                            holder.ivType.setImageBitmap(null);
                            holder.ivType.setImageBitmap(BitmapCache.getInstance().getBitmap(context, R.drawable.ps));
                        }
                    } else {
                        holder.ivType.setImageBitmap(null);
                        holder.ivType.setImageBitmap(BitmapCache.getInstance().getBitmap(context, R.drawable.ps));
                    }
                }
            }

            // Shows only the part before the first space, so a 'yyyy-MM-dd HH:mm:ss' value is cut
            // to 'yyyy-MM-dd'.
            if (!TextUtils.isEmpty(create_date)) {
                String[] t = create_date.split(" ");
                String createDate = t[0];
                holder.tvCreateDate.setText(createDate);
            } else {
                holder.tvCreateDate.setText("");
            }

            if (!TextUtils.isEmpty(money)) {
                holder.tvMoney.setText("￥ " + money);
            } else {
                holder.tvMoney.setText("");
            }

            if (!TextUtils.isEmpty(payee)) {
                holder.tvPayee.setText(payee);
            } else {
                holder.tvPayee.setText("");
            }

            // Together with the block below: remark wins when both remark and invoice_mx are set,
            // invoice_mx shows when only it is set, and the text is blank when neither is.
            if (!TextUtils.isEmpty(invoice_mx)) {
                holder.tvRemark.setText(invoice_mx);
            } else
                if (TextUtils.isEmpty(remark)) {
                holder.tvRemark.setText("");
            }

            if (!TextUtils.isEmpty(remark)) {
                holder.tvRemark.setText(remark);
            } else
                if (TextUtils.isEmpty(invoice_mx)) {
                holder.tvRemark.setText("");
            }

            if (!TextUtils.isEmpty(invoice_date)) {
                String[] a = invoice_date.split(" ");
                String invoiceDate = a[0];
                holder.tvInvoiceDate.setText(invoiceDate);
            } else {
                holder.tvInvoiceDate.setText("");
            }
            final CheckBox checkBox = holder.cbSelect;
            // A new listener is set on every bind so it captures this row's record, not the record
            // a recycled view showed before.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only rows that can be ticked react, using the same test that builds
                    // selectableInvoices.
                    if (TextUtils.isEmpty(record.getRef_trip_date()) && !addedInvoices.contains(record)
                            && !InvoiceSelectionStore
                            .isAddedToOtherItem(itemPosition, record)) {
                        if (selectedInvoices.contains(record)) {
                            // The checkbox is updated directly instead of through
                            // notifyDataSetChanged; updateSummary then refreshes the footer and
                            // the select-all box.
                            checkBox.setChecked(false);
                            selectedInvoices.remove(record);

                        } else {
                            checkBox.setChecked(true);
                            selectedInvoices.add(record);

                        }
                        updateSummary();
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds a row's child views and is stored as the row view's tag.
         */
        class ViewHolder {
            TextView tvPayee;
            TextView tvMoney;
            TextView tvRemark;
            TextView tvInvoiceDate;
            ImageView ivType;
            TextView tvCreateDate;
            CheckBox cbSelect;
            CardView cardView;
            RelativeLayout layoutRefTrip;
            ImageView ivRefTrip;
            TextView tvStatus;
        }
    }

}
