/*
 * Shows a paged list of records that match search criteria passed in the intent's "searchContent"
 * map. A header pull resets to page 1 and a footer pull asks for the next page; each one calls
 * requestRecords after a one-second delay. requestRecords POSTs the criteria together with the
 * session credentials and the current pageIndex. handleRecordResponse parses the reply, empties
 * the shared records list on page 1, appends the new rows, advances pageIndex, and clears hasMore
 * when a page is short. The adapter reads that same records list, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.peltenor.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshView;
import com.peltenor.view.adapter.SearchAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class SearchListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refreshView;
    private FrameLayout emptyLayout;
    private TextView summaryText;
    private SearchAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter, so handleRecordResponse changes it in place
     * and must never replace it.
     */
    private List<RecordMes> records = null;
    private Context context;
    private HashMap<String, String> searchParams;
    private UserSession userSession;
    private SimpleDateFormat dateFormat;
    private JsonParser rootParser;
    /**
     * Gates footer loads. It is reset to true on each header refresh and set to false once a page
     * returns fewer than 10 items.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as page_index. It is reset to 1 on header refresh and incremented
     * after each successful reply, so it always names the next page to fetch.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ey);
        userSession = UserSession.newInstance();
        initViews();
    }

    @Override
    public void onResume() {
	    super.onResume();
	    // Paired with the call in onPause so the statistics service sees each visible period of
	    // this screen.
	    StatService.onResume(this);
    }

    @Override
    public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        try {
            context = this;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            records = new ArrayList<RecordMes>();
            rootParser = new JsonParser();

            ((TextView) findViewById(R.id.title_tv)).setText("搜索");
            ImageView btn = (ImageView) findViewById(R.id.a1x);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
            emptyLayout = (FrameLayout) findViewById(R.id.nt);

            // Criteria map whose entries are sent as extra body parameters on every page request,
            // for both header and footer refreshes.
            searchParams = (HashMap<String, String>) getIntent().getSerializableExtra("searchContent");
            refreshView = (PullToRefreshView) findViewById(R.id.a22);
            refreshView.setOnFooterRefreshListener(this);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setLastUpdated("");
            // Puts the view into header refresh as soon as the screen opens.
            refreshView.startHeaderRefresh();

            summaryText = (TextView) findViewById(R.id.a23);
            ListView listView = (ListView) findViewById(R.id.a24);
            // The adapter gets the records list itself, not a copy, so later notifyDataSetChanged
            // calls show rows appended by handleRecordResponse.
            adapter = new SearchAdapter(context, records);
            listView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The title bar's back button, made visible in initViews, leaves the screen.
        case R.id.a1x:
            ActivityNavigator.goBack(this);
            break;
        }
    }

    /**
     * The fixed parameters (mark, session member_id and token, page_index) are added first. Each
     * criteria entry is then added as its own body parameter. The reply is handled asynchronously
     * in handleRecordResponse.
     */
    public void requestRecords(final HashMap<String, String> params) {
    	if (NetworkUtils.isNetworkAvailable(SearchListActivity.this)) {
		    HttpUtils httpUtil = new HttpUtils();
		    RequestParams requestParams = new RequestParams();
		    requestParams.addBodyParameter("mark", "0418");
		    requestParams.addBodyParameter("member_id", userSession.getMember_id());
		    requestParams.addBodyParameter("token", userSession.getToken());
		    requestParams.addBodyParameter("page_index", pageIndex + "");

		    Iterator<Entry<String, String>> entrys = params.entrySet().iterator();
		    while (entrys.hasNext()) {
		        Entry<String, String> entry = entrys.next();
		        requestParams.addBodyParameter(entry.getKey(), entry.getValue());
		    }

		    httpUtil.send(HttpRequest.HttpMethod.POST, "https://www.invoice-platform.example/fpt-app/interfaces.do",
		            requestParams, new RequestCallBack<String>() {

		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
                    String resultString = responseInfo.result;
                    handleRecordResponse(resultString);
		        }

		        // A failed request leaves the list and pageIndex unchanged; the refresh indicators
		        // were already closed by the delayed runnables.
		        @Override
		        public void onFailure(HttpException error, String msg) {

		        }
		    });
	    } else {
	    	// When offline, no request is sent and pageIndex is not advanced.
	    	ToastUtil.showResource(context, R.string.dp);
	    }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (hasMore) {
            // onFooterRefreshComplete runs right after the request is sent, not after the reply,
            // because send is asynchronous. handleRecordResponse also calls it when the reply
            // arrives.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestRecords(searchParams);
                    refreshView.onFooterRefreshComplete();
                }
            }, 1000);
            LogUtil.debug("" + hasMore);
        } else {
        	// Once a short page has cleared hasMore, footer pulls only show the no-more-data state
        	// until a header refresh resets it.
        	refreshView.showNoMoreData(context);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reset happens before the delayed request, so the reply is treated as page 1 and
        // replaces the list.
        pageIndex = 1;
        hasMore = true;

        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRecords(searchParams);
                refreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Returns true only on the early exits (missing head or service, or the relogin reply) and
     * false otherwise. The callers here ignore the value.
     */
    private boolean handleRecordResponse(String result) {
        LogUtil.log(result);
        boolean interrupted = true ;
        if (!TextUtils.isEmpty(result)) {
            Root root = rootParser.parseRoot(result);
            // A reply without a head or service shows an error toast and leaves the list and
            // pageIndex untouched.
            if (null == root.getHead() || null == root.getHead().getService()) {
                ToastUtil.showResource(context, R.string.c0);
                return interrupted;
            }
            // At this point pageIndex is still the page that was requested, because the increment
            // comes later. Page 1 therefore replaces the old rows.
            if (pageIndex == 1) {
                records.clear();
            }
            adapter.notifyDataSetChanged();
            if (pageIndex > 1) {
                refreshView.onFooterRefreshComplete();
            } else {
                refreshView.onHeaderRefreshComplete();
            }

            if (root.getHead().getService().getReplyCode().equals("0000")) {
                summaryText.setVisibility(View.VISIBLE);
                // Count and total amount are read from the first Items element of the body, which
                // the success path assumes is present.
                summaryText.setText("发票数：" + ((Items) root.getBody().getItems().get(0)).getCount() + "张\t\t总金额：" + ((Items) root.getBody().getItems().get(0)).getCountmoney() + "元");
                List<Item> it = ((Items) root.getBody().getItems().get(0)).getItem();
                RecordMes record;
                List<RecordMes> recordList = new ArrayList<RecordMes>();
                // Because | binds tighter than &&, the empty view shows only when page 1 comes
                // back with no rows. A later empty page hides it.
                if (it.size() == 0 | it.isEmpty() && pageIndex == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // Advanced before the rows are copied, so the next footer request asks for the
                // following page even if some rows fail to convert.
                this.pageIndex++;
                for (int i = 0; i < it.size(); i++) {
                    // A row that throws while being copied is skipped, and the remaining rows are
                    // still added.
                    try {
                        record = new RecordMes();
                        record.setRecord_id(it.get(i).get("record_id"));
                        record.setFile_id(it.get(i).get("file_id"));
                        record.setFpdm(it.get(i).get("fpdm"));
                        record.setFphm(it.get(i).get("fphm"));
                        record.setInvoice_date(it.get(i).get("invoice_date"));
                        record.setIs_read(it.get(i).get("is_read"));
                        record.setPdetails(it.get(i).get("pdetails"));
                        record.setMoney(it.get(i).get("money"));
                        record.setPayer(it.get(i).get("payer"));
                        record.setTrade_code(it.get(i).get("trade_code"));
                        record.setInvoice_type(it.get(i).get("invoice_type"));
                        record.setFile_type(it.get(i).get("file_type"));
                        record.setCreate_date(it.get(i).get("create_date"));
                        record.setMaker_name(it.get(i).get("maker_name"));
                        record.setPayee(it.get(i).get("payee"));
                        record.setRemark(it.get(i).get("remark"));
                        record.setInvoice_mx(it.get(i).get("invoice_mx"));
                        recordList.add(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Pages are treated as full at 10 rows. For example, 7 rows stops further loading,
                // while exactly 10 keeps hasMore true, so the next pull fetches an empty page and
                // only then stops.
                if (it.size() < 10) {
                    hasMore = false;
                }

                records.addAll(recordList);
                adapter.notifyDataSetChanged();
            } else {
                // Reply code "0010" shows the server message, opens LoginActivity and closes this
                // screen.
                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                    Intent it = new Intent(context, LoginActivity.class);
                    startActivityForResult(it, 8);
                    finish();
                    return interrupted;
                }
                // For any other failing reply code, page 1 shows the empty view and later pages
                // only toast the server message.
                if (pageIndex == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                }
            }
        } else {
            // An empty or null body shows the generic error toast.
            ToastUtil.showResource(context, R.string.c0);
        }
        return false;
    }
}
