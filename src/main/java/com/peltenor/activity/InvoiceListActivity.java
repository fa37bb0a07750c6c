/*
 * Shows a paged list of invoice records and lets the user select unreferenced ones in edit mode
 * and post them as account entries under a chosen category. The first page arrives as the "result"
 * extra. Later pages, refreshes and searches are fetched by loadInvoices from the interfaces
 * endpoint, ten records per page, with pageIndex holding the next page to request. recordList is
 * shared by RecordAdapter, the selection summary and addToAccount, and each record's checked flag
 * is the selection state. Adding goes through checkAddToAccount, loadCategories when no categories
 * are cached, showCategoryPopup and addToAccount, then pickTopMonths and a success popup. When a
 * "jump" extra is present, a row tap returns the record with result code 2005.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.peltenor.event.AccountEvent;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdParam;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.JsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing OnRefreshListener lets the list call onRefresh and onLoadMore once initData
 * registers this activity through setXListViewListener, which happens only when the "result" extra
 * is present.
 */
public class InvoiceListActivity extends BaseActivity implements
        PullToRefreshSwipeMenuListView.OnRefreshListener {
    /**
     * These views are assigned by ButterKnife.bind in onCreate and set back to null when the
     * binder's unbinder runs, so they can be used only between those two points.
     */
    @BindView(R.id.a1x)
    ImageView mTitleBackIv;
    @BindView(R.id.a7r)
    TextView mTvLeft;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.a98)
    TextView mTitleRight;
    @BindView(R.id.ov)
    TextView tvPageIndex;
    @BindView(R.id.oy)
    CheckBox mCbCheckAll;
    @BindView(R.id.ox)
    LinearLayout llAllCheck;
    @BindView(R.id.oj)
    TextView mTvCount;
    @BindView(R.id.oz)
    TextView mTvCountMoney;
    @BindView(R.id.p0)
    TextView mTvAddToAccount;
    @BindView(R.id.eh)
    PullToRefreshSwipeMenuListView mListView;
    @BindView(R.id.ow)
    LoadingLayout loadingLayout;
    @BindView(R.id.mk)
    LinearLayout bottomLayout;
    @BindView(R.id.ot)
    EditText etSearch;
    /**
     * Created in initData only when the "result" extra is present; otherwise it stays null.
     */
    private RecordAdapter listAdapter;

    /**
     * Backing list for RecordAdapter, the selection summary and addToAccount. A page-1 response
     * replaces its contents and later pages append to it.
     */
    private List<RecordMes> recordList = null;
    /**
     * Next page to request. It starts at 1 and moves forward only after a page with ten or more
     * records arrives: an initial extra of ten records moves it to 2, and onRefresh or a search
     * puts it back to 1.
     */
    private int pageIndex = 1;
    private boolean isFromHome = false;
    /**
     * jump holds the "jump" extra. When it is non-empty, tapping a row returns the record to
     * the caller instead of opening its detail.
     */
    private String typeId, manual, makerTaxNo, startDate, endDate, jump,form;
    /**
     * While true, rows show checkboxes, a row tap toggles selection instead of opening the
     * invoice, and the bottom summary bar is visible.
     */
    private boolean editMode = false;
    /**
     * Rebuilt by updateSelectionSummary from the records whose ref_date is empty; only these
     * records can be selected or counted.
     */
    List<RecordMes> unreferencedRecords = new ArrayList<>();
    /**
     * Keeps loadInvoices from starting a second request while one is running. It is set just
     * before sending and cleared in the response callbacks.
     */
    private boolean requesting = false;
    private Context activityContext;
    /**
     * Filled by loadCategories with only the entries whose type is "01", and reused by later
     * add-to-account attempts without another request.
     */
    private ArrayList<GuijiCategory> categories;
    /**
     * Set by tapping a category in the popup, together with selectedTypeId. Both keep their values
     * across later popups, so confirming without a new tap reuses the previous choice.
     */
    private String categoryName;
    /**
     * countInvoice is the total record count as text; it comes from the "countInvoice" extra, is
     * then replaced by each response, and drives the page counter. searchKey is the trimmed search
     * text, sent with every later list request outside home mode.
     */
    private String selectedTypeId, countInvoice, searchKey;
    private UserSession memberInfo;
    private CategoryAdapter categoryAdapter;

    /**
     * Holds up to three year-month keys picked by pickTopMonths after a successful add. The
     * success popup shows them, and its confirm button reads the first.
     */
    List<String> selectedDates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);
        setStatusBarColor(R.color.dh);
        // Binding must come before initTitleBar and initData because both use the bound views
        // straight away.
        ButterKnife.bind(this);
        activityContext = this;
        initTitleBar();
        initData();
        // Paired with the unregister in onDestroy; this registration is what delivers String
        // events to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void initTitleBar() {
        //修改title颜色
        findViewById(R.id.j0).setBackgroundResource(R.color.dh);
        // Hidden here, but initData makes it visible again as the edit toggle and hides it only
        // when there is no "result" extra.
        mTitleRight.setVisibility(View.GONE);
        mTitleBackIv.setVisibility(View.VISIBLE);
        mTitleBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finish(activityContext);
            }
        });
    }

    private void initData() {

        recordList = new ArrayList<RecordMes>();
        memberInfo = UserSession.newInstance();

        mTvAddToAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAddToAccount();

            }
        });


        // Any filter extra may be absent; loadInvoices sends each one only when it is non-empty.
        Intent intent = getIntent();
        isFromHome = this.getIntent().getBooleanExtra("isFromHome", false);

        String typeTitle = intent.getStringExtra("name");
        typeId = intent.getStringExtra("type_id");

        manual = intent.getStringExtra("manual");
        makerTaxNo = intent.getStringExtra("maker_taxno");
        startDate = intent.getStringExtra("start_date");
        endDate = intent.getStringExtra("end_date");
        countInvoice = intent.getStringExtra("countInvoice");
        jump = getIntent().getStringExtra("jump");
        form=getIntent().getStringExtra("form");

        if (!TextUtils.isEmpty(typeTitle)) {
            mTitleTv.setText(typeTitle);
        }

        LogUtil.log(typeId);

        // Ignored outside edit mode. Each unreferenced record is set to the opposite of the box's
        // current state, and then updateSelectionSummary recomputes the box. With the box
        // unchecked, every unreferenced record becomes checked, the summary finds all of them
        // checked and ticks the box. Records that have a ref_date are never changed.
        llAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    return;
                }
                if (recordList != null && recordList.size() != 0) {
                    for (RecordMes record : recordList) {
                        if (TextUtils.isEmpty(record.getRef_date())) {
                            record.setChecked(!mCbCheckAll.isChecked());
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    updateSelectionSummary();
                }
            }
        });
        // The label text itself is the edit state that toggleEditMode reads: "编辑" means the screen
        // is not editing.
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("编辑");
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        // The caller supplies the first page as a serialized list, so no request is made for it
        // here.
        @SuppressWarnings("unchecked") List<RecordMes> lists = (List<RecordMes>) getIntent()
                .getSerializableExtra("result");

        // Retry restarts loading with the current pageIndex and filters.
        loadingLayout.showLoading();
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadInvoices();
            }
        });

        // With no list the edit toggle is hidden, so toggleEditMode, which uses listAdapter,
        // cannot be reached from the title. No adapter or refresh listener is attached in this
        // case.
        if (lists == null) {
            mTitleRight.setVisibility(View.GONE);
            loadingLayout.showEmpty();

        } else {
            //设置发票列表的总页数
            loadingLayout.showContent();
            // Pages hold ten records, and the total is count / 10 + 1 in integer arithmetic: a
            // countInvoice of "25" gives 3, and "9" gives 1. countInvoice must be a numeric string
            // here.
            int totalPage = Integer.parseInt(countInvoice) / 10 + 1;
            tvPageIndex.setText(String.format("当前页数1/%d",totalPage));

            //如果没出现过引导页则转跳至引导页
            if (!Hawk.get(form+"list",false)&&!"showGuideForZd".equals(form)){
                Bundle bundle=new Bundle();
                bundle.putString("form",form);
                ActivityNavigator.startActivity(activityContext, GuideInvoiceSelectEditActivity.class,bundle);
            }

            recordList.addAll(lists);
            listAdapter = new RecordAdapter();
            // Ten records is a full page. A full first page enables load-more and moves pageIndex
            // to 2; a shorter one means there is nothing more to fetch.
            if (lists.size() >= 10) {
                mListView.setPullLoadEnable(true);
                pageIndex++;
            } else {
                mListView.setPullLoadEnable(false);
            }

            mListView.setXListViewListener(this);
            mListView.setAdapter(listAdapter);

            // This form value starts the screen straight in edit mode; listAdapter has just been
            // created, and toggleEditMode needs it.
            if ("showGuideForZd".equals(form)){
                toggleEditMode();
            }

            //滚动时更新当前页数
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    LogUtil.log("firstVisibleItem: " + firstVisibleItem);
                    // A local pageIndex shadows the field, so the counter shows only the scroll
                    // position and never changes which page is fetched next. For example,
                    // firstVisibleItem 23 shows page 3.
                    int pageIndex = (firstVisibleItem / 10) + 1;
                    int totalPage = Integer.parseInt(countInvoice) / 10 + 1;
                    tvPageIndex.setText("当前页数" + pageIndex + "/" + totalPage);
                }
            });
        }
    }

    /**
     * The current label text, not editMode, decides the direction: "编辑" enters edit mode and any
     * other text leaves it. Entering disables pull-to-refresh and shows the bottom bar. Leaving
     * re-enables refresh, clears every checked flag, recomputes the summary so it reads zero, and
     * hides the bar.
     */
    private void toggleEditMode() {

        String actionType = mTitleRight.getText().toString();

        if ("编辑".equals(actionType)) {
            editMode = true;
            mTitleRight.setText("取消");
            listAdapter.notifyDataSetChanged();
            mListView.setPullRefreshEnable(false);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            editMode = false;
            mListView.setPullRefreshEnable(true);
            for (RecordMes record : recordList) {
                if (record.isChecked()) {
                    record.setChecked(false);
                }
            }
            listAdapter.notifyDataSetChanged();
            mTitleRight.setText("编辑");
            updateSelectionSummary();
            listAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.GONE);
        }
    }


    private void loadInvoices() {
        // 发送请求
        if (!requesting) {
            // Nothing happens while requesting is true, so a refresh or load-more made during a
            // running request is dropped, not queued.
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The mark value depends on isFromHome, and the search key is sent only outside home
            // mode. Every other filter is added only when it is non-empty.
            if (isFromHome) {
                params.addBodyParameter("mark", "0418");
            } else {
                params.addBodyParameter("mark", "0402");
                if (!TextUtils.isEmpty(searchKey)) {
                    params.addBodyParameter("key", searchKey);
                }
            }
            params.addBodyParameter("member_id", memberInfo.getMember_id());

            if (!TextUtils.isEmpty(startDate)) {
                params.addBodyParameter("start_date", startDate);
            }
            if (!TextUtils.isEmpty(endDate)) {
                params.addBodyParameter("end_date", endDate);
            }
            if (!TextUtils.isEmpty(typeId)) {
                params.addBodyParameter("type_id", typeId);
            }
            if (!TextUtils.isEmpty(makerTaxNo)) {
                params.addBodyParameter("maker_taxno", makerTaxNo);
            }

            params.addBodyParameter("token", memberInfo.getToken());
            params.addBodyParameter("page_index", pageIndex + "");

            LogUtil.log(makerTaxNo + " --- " + typeId);
            requesting = true;
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-platform.example/app/interfaces.do",
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            LogUtil.log("发票列表返回结果:" + result);
                            // pageIndex still holds the page just requested. For page 1 the list
                            // and unreferencedRecords are emptied before parsing, so a refresh or
                            // search replaces the rows instead of appending, and load-more is
                            // re-enabled in case an earlier short page turned it off.
                            if (pageIndex > 1) {
                                mListView.stopLoadMore();
                            } else {
                                recordList.clear();
                                unreferencedRecords.clear();
                                if (listAdapter != null) {
                                    listAdapter.notifyDataSetChanged();
                                }
                                mListView.stopRefresh();
                                mListView.setPullLoadEnable(true);
                            }
                            JsonParser jp = new JsonParser();
                            Root root = jp.parseRoot(result);
                            // A response without a head or service counts as a failure and shows
                            // the error view. When a head is present, the content view is shown
                            // before the reply code is checked.
                            if (root != null && root.getHead() != null
                                    && root.getHead().getService() != null) {
                                loadingLayout.showContent();
                                if (root.getHead().getService().getReplyCode()
                                        .equals("0000")) {
                                    List<RecordMes> invoiceLists = new ArrayList<RecordMes>();
                                    for (Items items : root.getBody().getItems()) {
                                        List<Item> item_lists = items.getItem();
                                        // Each Items group overwrites countInvoice, so with
                                        // several groups the last group's count feeds the page
                                        // counter.
                                        countInvoice = items.getCount();
                                        for (Item Item_lists : item_lists) {
                                            RecordMes invoiceRecord = new RecordMes();

                                            // Each value is copied to the RecordMes setter that
                                            // matches its key. Unlisted keys are ignored, and a
                                            // missing key leaves its field unset.
                                            for (Map.Entry<String, String> entry : Item_lists
                                                    .getValues().entrySet()) {
                                                String key = entry.getKey();
                                                String value = entry.getValue();
                                                if ("fpdm".equals(key)) {
                                                    invoiceRecord.setFpdm(value);
                                                } else if ("fphm".equals(key)) {
                                                    invoiceRecord.setFphm(value);
                                                } else if ("payer".equals(key)) {
                                                    invoiceRecord.setPayer(value);
                                                } else if ("file_id"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setFile_id(value);
                                                } else if ("invoice_date"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setInvoice_date(value);
                                                } else if ("record_id"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setRecord_id(value);
                                                } else if ("money"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setMoney(value);
                                                } else if ("trade_code"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setTrade_code(value);
                                                } else if ("pdetails"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setPdetails(value);
                                                } else if ("invoice_type"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setInvoice_type(value);
                                                } else if ("invoice_mx"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setInvoice_mx(value);
                                                } else if ("maker_name"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setMaker_name(value);
                                                } else if ("payee"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setPayee(value);
                                                } else if ("file_type"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setFile_type(value);
                                                } else if ("create_date"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setCreate_date(value);
                                                } else if ("remark"
                                                        .equals(key)) {
                                                    invoiceRecord
                                                            .setRemark(value);
                                                } else if ("is_bx".equals(key)) {
                                                    invoiceRecord
                                                            .setIs_bx(value);
                                                } else if ("ref_date".equals(key)) {
                                                    invoiceRecord
                                                            .setRef_date(value);
                                                } else if ("ref_type_name".equals(key)) {
                                                    invoiceRecord
                                                            .setRef_type_name(value);
                                                }
                                            }
                                            invoiceLists.add(invoiceRecord);
                                        }
                                    }
                                    // An empty result changes nothing further: pageIndex stays
                                    // where it was and load-more keeps its current state.
                                    if (invoiceLists.size() > 0) {
                                        recordList.addAll(invoiceLists);
                                        listAdapter.notifyDataSetChanged();

                                        // Only a first page resets the counter text, using the
                                        // count just read from the response.
                                        if (pageIndex == 1){
                                            int totalPage = Integer.parseInt(countInvoice) / 10 + 1;
                                            tvPageIndex.setText(String.format("当前页数1/%d",totalPage));
                                        }

                                        // In edit mode the summary is recomputed so that newly
                                        // appended unreferenced records count toward the check-all
                                        // box.
                                        if (editMode) {
                                            updateSelectionSummary();
                                        }
                                        // Fewer than ten records marks the last page and turns
                                        // load-more off. A full page moves pageIndex on, so a
                                        // second page of ten moves it from 2 to 3.
                                        if (invoiceLists.size() < 10) {
                                            mListView
                                                    .setPullLoadEnable(false);
                                        } else {
                                            pageIndex++;
                                        }
                                    }
                                } else {
                                    // Reply code "0010" shows the server's message, opens the
                                    // login screen and finishes this activity. Any other code
                                    // leaves earlier pages in place and shows the empty view only
                                    // for page 1.
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(activityContext, root.getHead().getService().getReplyMsg());
                                        Intent intent = new Intent(activityContext, LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                        finish();
                                        return;
                                    } else {
                                        if(pageIndex == 1) {
                                            loadingLayout.showEmpty();
                                        }
                                    }
                                }
                                requesting = false;
                            } else {
                                ToastUtil.show(activityContext, "获取发票列表失败");
                                loadingLayout.showError();
                                requesting = false;
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingLayout.showError();
                            requesting = false;
                            // A network failure shows the error view and stops whichever pull
                            // animation matches the page being requested.
                            if (pageIndex > 1) {
                                mListView.stopLoadMore();
                            } else {
                                mListView.stopRefresh();
                            }
                            ToastUtil.show(InvoiceListActivity.this, "获取发票列表失败");
                        }
                    });
        }
    }


    @OnClick(R.id.ou)
    void searchInvoice() {
        // Trimming makes whitespace-only input count as empty. An accepted key stays in searchKey,
        // and outside home mode it is also sent with later refresh and load-more requests.
        searchKey = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtil.show(activityContext, "请输入搜索关键字");
        } else {
            loadingLayout.showLoading();
            pageIndex = 1;
            loadInvoices();
        }
    }

    /**
     * The switch tests resultCode, not requestCode, so any started activity that returns 2001
     * triggers a page-1 reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2001:
                loadingLayout.showContent();
                mListView.setVisibility(View.VISIBLE);
                pageIndex = 1;
                loadInvoices();
                break;
        }
    }

    /**
     * Pull-to-refresh always fetches again from page 1.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadInvoices();
    }

    /**
     * Load-more fetches pageIndex as the last full page left it.
     */
    @Override
    public void onLoadMore() {
        loadInvoices();
    }

    /**
     * Only records with an empty ref_date take part. The box is ticked when every one of them is
     * checked, and the count and sum cover the checked ones. For example, three unreferenced
     * records with two checked at "10.00" and "5.5" give "2张发票", "共15.50元" and an unticked box.
     */
    private void updateSelectionSummary() {
        double totalAmount = 0;
        int totalCount = 0;
        unreferencedRecords.clear();
        for (RecordMes recordMes : recordList) {
            if (TextUtils.isEmpty(recordMes.getRef_date())) {
                unreferencedRecords.add(recordMes);
            }
        }
        // With no unreferenced records the box is unticked and both totals read zero.
        if (unreferencedRecords.size() == 0) {
            mCbCheckAll.setChecked(false);
            mTvCount.setText(0 + "张发票");
            mTvCountMoney.setText("共" + String.format("%.2f", 0.00d) + "元");
        } else {
            for (RecordMes record : unreferencedRecords) {
                if (record.isChecked()) {
                    // money must be a numeric string. BigDecimal parses it, it is summed as a
                    // double, and it is rounded to two places only when formatted.
                    totalAmount += new BigDecimal(record.getMoney())
                            .doubleValue();
                    totalCount++;
                }
            }
            if (totalCount == unreferencedRecords.size()) {
                mCbCheckAll.setChecked(true);
            } else {
                mCbCheckAll.setChecked(false);
            }
            mTvCount.setText(totalCount + "张发票");
            mTvCountMoney.setText("共" + String.format("%.2f", totalAmount) + "元");
        }
    }

    /**
     * Builds one ZdParam per checked record and counts those records per invoice month in dated,
     * which pickTopMonths uses after a successful reply. The list is sent as JSON under "accounts"
     * with the session's member id and token. On reply code "0000" the checked records are stamped
     * as referenced, the success popup is shown and edit mode is left.
     */
    private void addToAccount() {
        Map<String, Integer> dated = new HashMap<>();

        List<ZdParam> list = new ArrayList<>();
        for (RecordMes recordMes : recordList) {
            if (recordMes.isChecked()) {
                // Takes the first seven characters of invoice_date, which is the year-month part
                // when the date is in yyyy-MM-dd form; invoice_date must be at least seven
                // characters long.
                String date = recordMes.getInvoice_date().substring(0, 7);
                Integer count = dated.get(date);
                dated.put(date, count == null ? 1 : count + 1);
                ZdParam param = new ZdParam();
                LogUtil.log(recordMes.toString());
                param.setMAKER_NAME(recordMes.getInvoice_mx());
                // The amount is sent negated and in Java's double text form, so money "12.50"
                // becomes "-12.5".
                param.setMONEY("" + (0 - Double.parseDouble(recordMes.getMoney())));
                param.setACCT_CYCLE("00");
                param.setIS_MAIN("1");
                param.setINVOICE_DATE(recordMes.getInvoice_date());
                if (!TextUtils.isEmpty(recordMes.getFile_type())) {
                    param.setFILE_TYPE(recordMes.getFile_type());
                } else {
                    // A record without a file_type is sent with "3".
                    param.setFILE_TYPE("3");
                }
                if (!TextUtils.isEmpty(recordMes.getRemark())) {
                    param.setREMARK(recordMes.getRemark());
                }
                if (!TextUtils.isEmpty(recordMes.getFile_id())) {
                    param.setFILE_ID(recordMes.getFile_id());
                }
                // 判断是查询参数是否设置有分类的信息
                if (!TextUtils.isEmpty(typeId)) {
                    // When a type_id filter was passed in, the record id is sent, and the invoice
                    // code plus number only when the code is present. Otherwise no record id is
                    // sent, and code and number are always joined. Both branches send the category
                    // picked in the popup as TYPE_ID.
                    param.setACCT_SRC("1");
                    param.setRECORD_ID(recordMes.getRecord_id());
                    param.setTYPE_ID(selectedTypeId);
                    if (!TextUtils.isEmpty(recordMes.getFpdm())) {
                        param.setINVOICE_FM(recordMes.getFpdm()
                                + recordMes.getFphm());
                    }
                } else {
                    param.setACCT_SRC("2");
                    param.setTYPE_ID(selectedTypeId);
                    param.setINVOICE_FM(recordMes.getFpdm()
                            + recordMes.getFphm());
                }
                list.add(param);
            }
        }

        // Gson turns the map into an object whose "accounts" array holds one entry per ZdParam.
        Map<String, List<ZdParam>> data = new HashMap<>();
        data.put("accounts", list);
        String sData = new Gson().toJson(data);
        LogUtil.log(sData);
        // The network and the token are checked only after the payload is built, and nothing is
        // sent unless both pass.
        if (!NetworkUtils.isConnected(activityContext)) {
            ToastUtil.show(activityContext, "无网络连接，请检查网络");
            return;
        } else {
            final UserSession session = UserSession.newInstance();
            // An empty token sends the user to login and leaves this screen without sending
            // anything.
            if (TextUtils.isEmpty(session.getToken())) {
                ActivityNavigator.startActivity(activityContext, LoginActivity.class, null);
                ToastUtil.showRes(activityContext, R.string.oo);
                goBack();
                return;
            }
            // Unlike the list requests, this client is created with a timeout value of 15 * 1000
            // ms.
            HttpUtils httpUtils = new HttpUtils(15 * 1000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3048");
            params.addBodyParameter("MEMBER_ID", session.getMember_id());
            params.addBodyParameter("token", session.getToken());
            params.addBodyParameter("data", sData);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-platform.example/app/interfaces.do",
                    params, new HttpCallback<String>(activityContext, true, true) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            Log.e("zzz",responseInfo.result);
                            if (TextUtils.isEmpty(responseInfo.result.toString())) {
                                ToastUtil.show(activityContext, "请求数据失败");
                            } else {
                                JsonResponse info = null;
                                // The body is first read as a JsonResponse. If Gson throws, it is
                                // parsed again as a Root only to detect reply code "0010", which
                                // opens login and leaves this screen. Exceptions from a missing
                                // head or service in that fallback are caught and printed; info
                                // then stays null, and a generic error toast is shown.
                                try {
                                    Gson gson = new Gson();
                                    info = gson.fromJson(
                                            responseInfo.result.toString(),
                                            JsonResponse.class);
                                } catch (Exception e) {
                                    JsonParser jp = new JsonParser();
                                    Root root = jp.parseRoot(responseInfo.result
                                            .toString());

                                    try {
                                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                            ToastUtil.show(activityContext, root.getHead().getService().getReplyMsg());
                                            Intent intent = new Intent(activityContext, LoginActivity.class);
                                            startActivityForResult(intent, 8);
                                            goBack();

                                            return;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                if (info == null) {
                                    ToastUtil.show(activityContext, "请求出错");
                                } else {
                                    // On success, the checked records are stamped with today's
                                    // date as ref_date and with the chosen category name. This
                                    // must come before toggleEditMode, which clears the checked
                                    // flags this loop relies on. Stamped records then show the
                                    // report bar and can no longer be selected.
                                    if ("0000".equals(info.getReplyCode())) {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        for (RecordMes recordMes : recordList) {
                                            if (recordMes.isChecked()) {
                                                recordMes.setRef_date(dateFormat.format(new Date()));
                                                recordMes.setRef_type_name(categoryName);
                                            }
                                        }
                                        // A fresh list lets pickTopMonths start from nothing,
                                        // since it stops once three months are picked.
                                        selectedDates = new ArrayList<String>();

                                        pickTopMonths(dated);

                                        // AccountEvent is not a String, so this post does not
                                        // reach this activity's onEventMainThread.
                                        EventBus.getDefault().post(new AccountEvent(99));
                                        showAddSuccessPopup();
                                        // In edit mode the title reads "取消", so this call leaves
                                        // edit mode and clears the selection.
                                        toggleEditMode();
                                    } else {
                                        ToastUtil.show(activityContext, "生成账单失败！");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                        }
                    });
        }
    }

    /**
     * Recursively moves the month with the highest count from dated to selectedDates until three
     * are picked or dated is empty. The strict greater-than means a tie goes to whichever key the
     * HashMap yields first. For example, counts A=3, B=1, C=2, D=1 pick A, then C, then one of B
     * and D. The picked keys are removed from the caller's map.
     */
    public void pickTopMonths(Map<String, Integer> dated) {
        if ((dated.size() == 0) || (selectedDates.size() == 3)) {
            return;
        }
        String selected = "";
        int maxValue = 0;
        for (String key : dated.keySet()) {
            if (dated.get(key) > maxValue) {
                selected = key;
                maxValue = dated.get(key);
            }
        }
        // Keys from addToAccount are already seven characters long, so substring keeps them whole.
        selectedDates.add(selected.substring(0, 7));
        dated.remove(selected);
        pickTopMonths(dated);
    }


    /**
     * The StatService calls are paired across onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Removes the subscription made in onCreate, so the bus stops delivering String events to this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for any String posted to the default EventBus and is delivered on the main thread; msg
     * itself is not used. It reloads page 1 behind a blocking dialog without checking or setting
     * requesting and without the search key. It converts the reply with JsonUtils.toRecordList
     * instead of the key-by-key copy in loadInvoices.
     */
    public void onEventMainThread(String msg) {
        loadingLayout.showContent();
        pageIndex = 1;
        final Dialog dialog = DialogUtils2.createLoadingDialog(activityContext, "正在刷新数据中");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (isFromHome) {
            params.addBodyParameter("mark", "0418");
        } else {
            params.addBodyParameter("mark", "0402");
        }
        params.addBodyParameter("member_id", memberInfo.getMember_id());

        if (!TextUtils.isEmpty(startDate)) {
            params.addBodyParameter("start_date", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.addBodyParameter("end_date", endDate);
        }
        if (!TextUtils.isEmpty(typeId)) {
            params.addBodyParameter("type_id", typeId);
        }
        if (!TextUtils.isEmpty(makerTaxNo)) {
            params.addBodyParameter("maker_taxno", makerTaxNo);
        }

        params.addBodyParameter("token", memberInfo.getToken());
        params.addBodyParameter("page_index", pageIndex + "");

        LogUtil.log(makerTaxNo + " --- " + typeId);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-platform.example/app/interfaces.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        LogUtil.log("发票列表返回结果:" + result);
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // As in loadInvoices, page 1 clears recordList before parsing, but
                        // unreferencedRecords is not cleared here.
                        if (pageIndex > 1) {
                            mListView.stopLoadMore();
                        } else {
                            recordList.clear();
                            mListView.stopRefresh();
                            mListView.setPullLoadEnable(true);
                        }
                        JsonParser jp = new JsonParser();
                        Root root = jp.parseRoot(result);
                        if (root != null && root.getHead() != null
                                && root.getHead().getService() != null) {
                            loadingLayout.showContent();
                            if (root.getHead().getService().getReplyCode()
                                    .equals("0000")) {
                                List<RecordMes> invoiceLists = JsonUtils
                                        .toRecordList(root);
                                if (invoiceLists.size() > 0) {
                                    recordList.addAll(invoiceLists);
                                    listAdapter.notifyDataSetChanged();
                                    // The same ten-record page rule as in loadInvoices decides
                                    // load-more and pageIndex.
                                    if (invoiceLists.size() < 10) {
                                        mListView.setPullLoadEnable(false);
                                    } else {
                                        pageIndex++;
                                    }
                                }
                            } else {
                                if (pageIndex == 1) {
                                    loadingLayout.showEmpty();
                                }
                            }
                        } else {
                            ToastUtil.show(activityContext, "获取发票列表失败");
                            loadingLayout.showError();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        loadingLayout.showError();

                        if (pageIndex > 1) {
                            mListView.stopLoadMore();
                        } else {
                            mListView.stopRefresh();
                        }
                        ToastUtil.show(InvoiceListActivity.this, "获取发票列表失败");
                    }
                });
    }

    /**
     * Needs a connection and at least one checked record. The category popup then uses the cached
     * list; otherwise loadCategories fetches the list and opens the popup itself.
     */
    private void checkAddToAccount() {
        if (NetworkUtils.isConnected(activityContext)) {
            boolean hasSelected = false;
            for (RecordMes recordMes : recordList) {
                if (recordMes.isChecked()) {
                    hasSelected = true;
                    break;
                }
            }
            if (!hasSelected) {
                ToastUtil.show(activityContext, "请选中发票后再进行计入账单操作");
                return;
            }


            if (categories != null && categories.size() > 0) {
                showCategoryPopup();
            } else {
                loadCategories();
            }
        } else {
            ToastUtil.show(activityContext, "无网络连接，请检查网络设置");
        }
    }

    /**
     * Inflates the category grid into a popup 350 dp high at the bottom of the window, dims the
     * window behind it, and restores full opacity when it is dismissed. Each call creates a fresh
     * CategoryAdapter.
     */
    private void showCategoryPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView =  layoutInflater.inflate(R.layout.i6, null);
        TextView tvCancel = (TextView) popUpView.findViewById(R.id.uq);
        TextView tvConfirm = (TextView) popUpView.findViewById(R.id.xg);
        GridView gvCategory = (GridView) popUpView.findViewById(R.id.kd);
        int popUpWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popUpHeight = DensityUtil.dp2px(activityContext, 350f);

        final PopupWindow popupWindow = new PopupWindow(mListView, popUpWidth, popUpHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it, which
        // setOutsideTouchable relies on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(popUpView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha(popupWindow);
            }
        });
        popupWindow.setAnimationStyle(R.style.d5);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        /**
         * 设置背景灰色的关键
         */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowering the window alpha to 0.7 greys out the activity. restoreWindowAlpha sets it back
        // to 1 on any dismissal, including a confirm.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed first, and the add runs only if a category name is set; a
                // name kept from an earlier popup still counts.
                if (!TextUtils.isEmpty(categoryName)) {
                    addToAccount();
                }
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popUpView.setFocusable(true);
        popUpView.setFocusableInTouchMode(true);

        categoryAdapter = new CategoryAdapter();
        gvCategory.setAdapter(categoryAdapter);

        // A tap records the category's name and type id, clears isCheck on all categories and sets
        // it on the tapped one, so only one shows as checked.
        gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GuijiCategory guijiCategory = categories.get(position);
                categoryName = guijiCategory.name;
                selectedTypeId = guijiCategory.type_id;
                for (GuijiCategory cate : categories) {
                    cate.isCheck = false;
                }
                guijiCategory.isCheck = true;
                categoryAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Holds the success popup from showAddSuccessPopup so popupClickListener can dismiss it; the
     * category popup uses a local variable with the same name.
     */
    private PopupWindow popupWindow;

    /**
     * The only guard is the null check on the argument; the alpha is restored for the whole
     * activity window.
     */
    private void restoreWindowAlpha(PopupWindow popupWindow) {
        if (popupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Requests the category list, keeps the entries whose type is "01", and opens the popup when
     * at least one item comes back.
     */
    private void loadCategories() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "30621");
        params.addBodyParameter("token", memberInfo.getToken());
        params.addBodyParameter("member_id", memberInfo.getMember_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-platform.example/app/interfaces.do", params,
                new HttpCallback<Object>(activityContext, true, true) {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                super.onSuccess(responseInfo);

                LogUtil.log("发票用途返回结果:" + responseInfo.result.toString());
                JsonDatas<GuijiCategory> infos = null;
                // Gson parsing into JsonDatas is tried first. If it throws, the body is parsed
                // again as a Root only to detect reply code "0010", which opens login and finishes
                // this activity.
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<JsonDatas<GuijiCategory>>() {
                    }.getType();
                    infos = gson.fromJson(responseInfo.result.toString(), listType);
                } catch (Exception e) {
                    JsonParser jp = new JsonParser();
                    Root root = jp.parseRoot(responseInfo.result.toString());

                    try {
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(activityContext, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            startActivityForResult(intent, 8);
                            finish();

                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (infos != null) {
                    if ("0000".equals(infos.getReplyCode())) {
                        List<GuijiCategory> items = infos.getData().getItems();
                        // An empty item list returns with no toast and no popup, and categories
                        // keeps its previous value.
                        if (items == null || items.size() == 0) {
                            return;
                        }
                        categories = new ArrayList<>();
                        for (GuijiCategory temp : items) {
                            if ("01".equals(temp.type)) {
                                categories.add(temp);
                            }
                        }
                        // Opened even when the filter leaves no "01" entries, in which case the
                        // grid is empty.
                        showCategoryPopup();
                    } else {
                        ToastUtil.show(activityContext, "分类加载失败");
                    }
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });


    }


    /**
     * The y6 view only dismisses. The y8 view dismisses, opens BaseMainActivity with the first
     * picked month as "invoicedate" and "addInvoice" set to true, then clears selectedDates; it
     * needs selectedDates to hold at least one month.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.y6) {
                popupWindow.dismiss();
            } else if (view.getId() == R.id.y8) {
                popupWindow.dismiss();
                Bundle bundle=new Bundle();
                bundle.putString("invoicedate",selectedDates.get(0));
                bundle.putBoolean("addInvoice",true);
                ActivityNavigator.startActivity(activityContext, BaseMainActivity.class,bundle);
                selectedDates.clear();
            }
        }
    };

    /**
     * The helper receives the picked months and the listener. The popup it returns is kept in the
     * field so the listener can dismiss it.
     */
    private void showAddSuccessPopup() {
        popupWindow = PopupHelper.getInstance().showButtonsPopup(activityContext, popupClickListener, selectedDates);
    }

    /**
     * Shows recordList directly; positions are list indices, and item ids equal positions.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views are recycled through the holder stored as their tag, so the branches below
         * reset what an earlier record may have set.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LogUtil.log("position " + position);
            RecordViewHolder holder = null;
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = View.inflate(InvoiceListActivity.this,
                        R.layout.gg, null);
                holder.payeeView = (TextView) convertView
                        .findViewById(R.id.a6a);
                holder.moneyView = (TextView) convertView
                        .findViewById(R.id.a5z);
                holder.detailView = (TextView) convertView
                        .findViewById(R.id.a83);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.a84);
                holder.typeIcon = (ImageView) convertView
                        .findViewById(R.id.a6_);
                holder.createDateView = (TextView) convertView
                        .findViewById(R.id.a85);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox);
                holder.cardView = (CardView) convertView.findViewById(R.id.a86);
                holder.reportLayout = (RelativeLayout) convertView.findViewById(R.id.a87);
                holder.reportIcon = (ImageView) convertView.findViewById(R.id.a88);
                holder.reportText = (TextView) convertView.findViewById(R.id.a89);
                holder.indexView = (TextView) convertView.findViewById(R.id.t2);

                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            final RecordMes record = recordList.get(position);
            String money = record.getMoney();
            final String fileType, recordId;
            fileType = record.getFile_type();
            final String invoiceType = record.getInvoice_type();
            final String payee = record.getPayee();
            final String detail = record.getInvoice_mx();
            String invoiceDate = record.getInvoice_date();
            String createDate = record.getCreate_date();
            recordId = record.getRecord_id();
            final String remark = record.getRemark();

            // The index label is one-based and is visible only outside edit mode, where the
            // checkbox takes its place.
            holder.indexView.setText(String.valueOf(position + 1));

            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.indexView.setVisibility(View.GONE);
                // A non-empty ref_date marks a referenced record, and addToAccount sets one on
                // success. In edit mode such a record shows its category name and ref_date.
                if (!TextUtils.isEmpty(record.getRef_date())) {
                    holder.reportLayout.setVisibility(View.VISIBLE);
                    holder.cardView.setVisibility(View.VISIBLE);
                    holder.reportText.setText(record.getRef_type_name() + " " + record.getRef_date());
                } else {
                    holder.reportLayout.setVisibility(View.GONE);
                    holder.cardView.setVisibility(View.GONE);
                }

                if (record.isChecked()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.reportLayout.setVisibility(View.GONE);
                holder.indexView.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            }

            LogUtil.log("invoice_type:" + invoiceType);
            // invoice_type "1" always gets the q_ icon. Other types choose by file_type: "1" gives
            // pl, "2" gives q_, and anything else or empty gives ps. An empty invoice_type sets no
            // icon.
            if (!TextUtils.isEmpty(invoiceType)) {
                if ("1".equals(invoiceType)) {
                    holder.typeIcon.setImageBitmap(null);
                    holder.typeIcon.setImageBitmap(BitmapCache
                            .getInstance().getBitmap(activityContext,
                                    R.drawable.q_));
                } else {
                    if (!TextUtils.isEmpty(fileType)) {
                        if ("1".equals(fileType)) {
                            holder.typeIcon.setImageBitmap(null);
                            holder.typeIcon.setImageBitmap(BitmapCache
                                    .getInstance().getBitmap(activityContext,
                                            R.drawable.pl));
                        } else if ("2".equals(fileType)) {
                            holder.typeIcon.setImageBitmap(null);
                            holder.typeIcon.setImageBitmap(BitmapCache
                                    .getInstance().getBitmap(activityContext,
                                            R.drawable.q_));
                        } else {
                            holder.typeIcon.setImageBitmap(null);
                            holder.typeIcon.setImageBitmap(BitmapCache
                                    .getInstance().getBitmap(activityContext,
                                            R.drawable.ps));
                        }
                    } else {
                        holder.typeIcon.setImageBitmap(null);
                        holder.typeIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(
                                activityContext, R.drawable.ps));
                    }

                }
            }

            // Keeps only the text before the first space, so a value with a date and a time shows
            // just the date part.
            if (!TextUtils.isEmpty(createDate)) {
                String[] createDates = createDate.split(" ");
                createDate = createDates[0];
                holder.createDateView.setText(createDate);
            } else {
                holder.createDateView.setText("");
            }

            if (!TextUtils.isEmpty(money)) {
                holder.moneyView.setText("￥ " + money);
            } else {
                holder.moneyView.setText("");
            }
            if (!TextUtils.isEmpty(payee)) {
                holder.payeeView.setText(payee);
            } else {
                holder.payeeView.setText("");
            }
            // Outside jump mode, the remark, when present, replaces the detail text set here; with
            // neither, the label is emptied.
            if (!TextUtils.isEmpty(detail)) {
                holder.detailView.setText(detail);
            } else if (TextUtils.isEmpty(remark)) {
                holder.detailView.setText("");
            }

            if (TextUtils.isEmpty(jump)) {
                if (!TextUtils.isEmpty(remark)) {
                    holder.detailView.setText(remark);
                } else if (TextUtils.isEmpty(detail)) {
                    holder.detailView.setText("");
                }
            } else {
                // With a jump extra, invoices of type "1" or file type "2" show their is_bx status
                // in colour: "未报销" only for "0" and "已报销" for anything else. Other records show
                // the remark.
                String bx_value = record.getIs_bx();

                if ("1".equals(record.getInvoice_type())
                        || "2".equals(fileType)) {
                    if ("0".equals(bx_value)) {
                        holder.detailView.setText("未报销");
                        holder.detailView.setTextColor(getResources().getColor(
                                R.color.dh));
                    } else {
                        holder.detailView.setText("已报销");
                        holder.detailView.setTextColor(getResources().getColor(
                                R.color.ef));
                    }
                } else {
                    holder.detailView.setText(remark);
                }
            }

            if (!TextUtils.isEmpty(invoiceDate)) {
                String[] invoiceDates = invoiceDate.split(" ");
                invoiceDate = invoiceDates[0];
                holder.dateView.setText(invoiceDate);
            } else {
                holder.dateView.setText("");
            }
            final CheckBox checkBox = holder.checkBox;
            // A new listener is set on each bind so that it captures this position's record and
            // checkbox.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // In edit mode a tap flips the checked state only for records without a
                        // ref_date. The checkbox and the record are updated together, and the
                        // summary is recomputed.
                        if (TextUtils.isEmpty(record.getRef_date())) {
                            if (record.isChecked()) {
                                checkBox.setChecked(false);
                                record.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                                record.setChecked(true);
                            }
                            updateSelectionSummary();
                        }
                    } else if ("1".equals(fileType)) {
                        if (!TextUtils.isEmpty(jump)) {
                            ToastUtil.show(activityContext, "暂不支持此类发票报销");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("record_id", recordId);
                            ActivityNavigator
                                    .startActivityForResult(activityContext,
                                            InvoiceAccountSuccessActivity.class,
                                            bundle, 1113);
                        }

                    } else {
                        if (TextUtils.isEmpty(jump)) {
                            Bundle bundle = new Bundle();
                            // The tax-number filter is copied onto the record before it is
                            // serialized, so the detail screen receives it; request code 2001 is
                            // used.
                            if (!TextUtils.isEmpty(makerTaxNo)) {
                                record.setMaker_taxno(makerTaxNo);
                            }
                            bundle.putSerializable("invoiceData", record);
                            bundle.putString("manual", manual);
                            ActivityNavigator
                                    .startActivityForResult(activityContext,
                                            InvoiceDetailActivity.class,
                                            bundle, 2001);
                        } else {
                            // Accepts invoice_type "1", as elsewhere, as well as "电子发票".
                            if (!"2".equals(fileType) && !"1".equals(record.getInvoice_type())
                                    && !"电子发票".equals(record.getInvoice_type())) {
                                ToastUtil.show(activityContext, "暂不支持此类发票报销");
                                return;
                            }

                            String bx_value = record.getIs_bx();
                            // An is_bx of "1" blocks the selection. Any other value, including
                            // empty, lets the record be returned.
                            if ("1".equals(bx_value)) {
                                ToastUtil.show(activityContext, "该发票已经报销过了");
                            } else {
                                Intent i = new Intent();
                                // The jump value is echoed back only for the five "add_bx" values;
                                // any other jump value returns the record without it.
                                if ("add_bx1".equals(jump)) {
                                    i.putExtra("jump", "add_bx1");
                                } else if ("add_bx2".equals(jump)) {
                                    i.putExtra("jump", "add_bx2");
                                } else if ("add_bx3".equals(jump)) {
                                    i.putExtra("jump", "add_bx3");
                                } else if ("add_bx4".equals(jump)) {
                                    i.putExtra("jump", "add_bx4");
                                } else if ("add_bx5".equals(jump)) {
                                    i.putExtra("jump", "add_bx5");
                                }
                                i.putExtra("fp_info", record);
                                // Result code 2005 carries the record as "fp_info", and this
                                // screen closes.
                                setResult(2005,i);
                                finish();
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches each row's child views so a recycled row skips the findViewById lookups.
     */
    static class RecordViewHolder {
        TextView payeeView, moneyView, detailView, dateView, createDateView;
        ImageView typeIcon;
        CheckBox checkBox;
        CardView cardView;
        RelativeLayout reportLayout;
        ImageView reportIcon;
        TextView reportText;
        TextView indexView;
    }

    /**
     * Shows the categories list. getCount accepts a null list, while getItem and getView expect it
     * to be loaded.
     */
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GuijiCategory guijiCategory = categories.get(i);
            CategoryViewHolder holder;
            if (view == null) {
                holder = new CategoryViewHolder();
                view = View.inflate(activityContext, R.layout.g4, null);
                holder.categoryIcon = (ImageView) view
                        .findViewById(R.id.a5y);
                holder.categoryName = (TextView) view
                        .findViewById(R.id.a6c);
                holder.categoryCheck = (CheckBox) view
                        .findViewById(R.id.a6d);
                view.setTag(holder);
            } else {
                holder = (CategoryViewHolder) view.getTag();
            }
            // The checkbox mirrors the isCheck flag set by the grid's item click.
            if (guijiCategory.isCheck) {
                holder.categoryCheck.setChecked(true);
            } else {
                holder.categoryCheck.setChecked(false);
            }

            // Each category icon is fetched from the interfaces endpoint with the session token,
            // the member id and the category's type id, and ImageLoader loads it into the row's
            // ImageView.
            String url = "https://www.invoice-platform.example/app/interfaces.do?mark=3063&token=" + memberInfo.getToken()
                    + "&MEMBER_ID=" + memberInfo.getMember_id() + "&TYPE_ID=" + guijiCategory.type_id;
            LogUtil.log("TYPE_ID=" + guijiCategory.type_id);
            ImageLoader.getInstance()
                    .displayImage(
                            url,
                            holder.categoryIcon);
            if (!TextUtils.isEmpty(guijiCategory.name)) {
                holder.categoryName.setText(guijiCategory.name);
            }
            return view;
        }
    }

    static class CategoryViewHolder {
        public ImageView categoryIcon;
        public TextView categoryName;
        public CheckBox categoryCheck;
    }
}
