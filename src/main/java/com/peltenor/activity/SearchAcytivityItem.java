/*
 * Runs a paged invoice search for the keyword passed in the "searchContent" intent extra and shows
 * the results in a pull-to-refresh list. A header pull resets paging to page 1, and a footer pull
 * asks for the next page. Each pull waits one second and then calls getData, which sends a "0402"
 * request through StringThread. The reply comes back to handler as message 402. The handler parses
 * the XML, shows the invoice count and total, and turns the returned items into RecordMes rows. On
 * page 1 those rows replace the list; on later pages they are appended. The handler and the
 * refresh callbacks share page_index and isRefresh, which carry the paging state between requests.
 */
package com.peltenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.Item;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;
import com.peltenor.tool.NetworkInfoUtil;
import com.peltenor.tool.PageJumps;
import com.peltenor.tool.StringThread;
import com.peltenor.util.ToastUtil;
import com.peltenor.tool.XmlPacket;
import com.peltenor.view.PullToRefreshView;
import com.peltenor.view.adapter.SearchAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索Activity
 *
 */
public class SearchAcytivityItem extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private TextView title_tv;
    private ImageView title_back_iv;
    private UserSession mainConstant;
    private String member_id;
    private Context context;
    private XmlPacket packet;// xml解析类
    /**
     * Sends requests off the UI thread and delivers each reply to the Handler given in start,
     * under the message code passed with the request.
     */
    private StringThread st;
    private FrameLayout fl_null;
    private ListView lv_search_item;//搜索结果列表
    private TextView tv_counts;//票统计数
    private SearchAdapter searchAdapter = null;
    /**
     * Shared with searchAdapter, so rows must be changed in this same list, followed by
     * notifyDataSetChanged, rather than by assigning a new list.
     */
    private List<RecordMes> searchList = null;
    private  String searchContent ;
    private PullToRefreshView pullToRefreshView;//下拉上拉刷新
    /**
     * Set to false once a page returns fewer than 10 items, which stops further footer loads. A
     * header refresh sets it back to true.
     */
    private boolean isRefresh = true;//是否还能加载更多
    /**
     * Page number sent with the next request. It starts at 1 and goes up by one only after a
     * successful "0000" reply, so a failed page is asked for again on the next pull.
     */
    int page_index=1;
    private SimpleDateFormat format;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_item);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v("base页面 恢复 onResume"+this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v("base页面 暂停 onPause"+this);
        StatService.onPause(this);
    }

    private void initView() {
        // member_id is read once here, but the token is fetched again on every request in getData.
        mainConstant = UserSession.newInstance();
        member_id = mainConstant.getmember_id();
        context = this;
        format=new SimpleDateFormat("yyyy-MM-dd");
        searchList = new ArrayList<RecordMes>();
        st = new StringThread(this);
        packet = new XmlPacket();
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("搜索");
        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
        title_back_iv.setVisibility(View.VISIBLE);
        title_back_iv.setOnClickListener(this);
        fl_null=(FrameLayout)findViewById(R.id.fl_null);
        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The empty string clears the header's last-updated text.
        pullToRefreshView.setLastUpdated("");
        pullToRefreshView.headerRefreshing();
        tv_counts =(TextView)findViewById(R.id.tv_counts);
        lv_search_item=(ListView)findViewById(R.id.lv_search_item);
        searchAdapter=new SearchAdapter(context, searchList);
        lv_search_item.setAdapter(searchAdapter);
        // The keyword is read after the header refresh has started. getData only uses it when the
        // delayed runnable posted in onHeaderRefresh or onFooterRefresh runs.
        searchContent=getIntent().getStringExtra("searchContent");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                PageJumps.finish(this);
                break;

            default:

                break;

        }
    }

    /**
     * Builds the request for one page: mark "0402", member id, session token, the current
     * page_index as a string, and the keyword. Without a network connection it only shows a toast,
     * so page_index and the list stay unchanged.
     */
    public void getData(String searchContent) {
        if (NetworkInfoUtil.isNetworkConnected(context)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mark", "0402");
            map.put("member_id", member_id);
            map.put("token", mainConstant.getToken());
            map.put("page_index", page_index+"");
            map.put("key", searchContent);
            // Code 402 is the msg.what that the handler's only case matches.
            st.start(map, 402, null, context, handler);
        } else {
            ToastUtil.showToast(context, R.string.no_net);
        }
    }

    @SuppressWarnings("unchecked")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 402:
                        String str = msg.obj.toString();
                        LogUtil.e(str);
                        if (!TextUtils.isEmpty(str)) {
                            Root root = packet.parseQueryDetailXml_(str);
                            if (root.getHead() != null) {
                                if (root.getHead().getService() != null) {
                                    //刷新重新赋值

                                    if(page_index==1){
                                        searchList.clear();
                                    }
                                    searchAdapter.notifyDataSetChanged();
                                    //上拉加载更多完成
                                    if(page_index>1){
                                        pullToRefreshView.onFooterRefreshComplete();
                                    }else {
                                        pullToRefreshView.onHeaderRefreshComplete();
                                    }
                                    if (root.getHead().getService().getReplyCode()
                                            .equals("0000")) {
                                        tv_counts.setVisibility(View.VISIBLE);
                                        // The count and total come from the first Items element of
                                        // the body, so a "0000" reply is expected to contain at
                                        // least one.
                                        tv_counts.setText("发票数："
                                                + root.getBody().getItems().get(0).getCountinvoice() + "张"+"\t\t"
                                                + "总金额："+ root.getBody().getItems().get(0).getCountmoney() + "元");
                                        List<Item> items = (List<Item>) root.getBody().getItems().get(0).getItem();
                                        List<RecordMes> rList = new ArrayList<RecordMes>();
                                        // The empty-state frame shows only when the first page has
                                        // no items. An empty later page keeps the rows already
                                        // loaded and hides the frame.
                                        if ((items.size() == 0 | items.isEmpty()) && page_index == 1) {
                                            fl_null.setVisibility(View.VISIBLE);
                                        } else {
                                            fl_null.setVisibility(View.GONE);
                                        }
                                        // The counter goes up before the rows are added, so the
                                        // next footer pull asks for the following page. For
                                        // example, page 1 succeeds and the next request sends
                                        // page_index "2".
                                        page_index+=1;
                                            for (int i = 0; i < items.size(); i++) {
                                                // Each item is converted inside its own try, so an
                                                // item that throws while being read is skipped and
                                                // the rest of the page is still added.
                                                try {
                                                    RecordMes recordMes = new RecordMes();
                                                    recordMes.setRecord_id(items.get(i).get(
                                                            "record_id"));
                                                    recordMes.setFile_id(items.get(i).get(
                                                            "file_id"));
                                                    recordMes.setFpdm(items.get(i).get("fpdm"));
                                                    recordMes.setFphm(items.get(i).get("fphm"));
                                                    recordMes.setInvoice_date(items.get(i).get("invoice_date"));
                                                    recordMes.setIs_read(items.get(i).get("is_read"));
                                                    recordMes.setPdetails(items.get(i).get("pdetails"));
                                                    recordMes.setMoney(items.get(i).get("money"));
                                                    recordMes.setPayer(items.get(i).get("payer"));
                                                    recordMes.setTrade_code(items.get(i).get(
                                                            "trade_code"));
                                                    recordMes.setInvoice_type(items.get(i).get(
                                                            "invoice_type"));
                                                    recordMes.setFile_type(items.get(i).get(
                                                            "file_type"));
                                                    recordMes.setCreate_date(items.get(i).get(
                                                            "create_date"));
                                                    recordMes
                                                            .setMaker_name(items.get(i).get(
                                                                    "maker_name"));
                                                    recordMes.setPayee(items.get(i).get("payee"));
                                                    recordMes.setRemark(items.get(i).get("remark"));
                                                    recordMes.setInvoice_mx(items.get(i).get(
                                                            "invoice_mx"));
                                                    rList.add(recordMes);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // The page size is taken as 10. A page of 10 items
                                            // leaves more loads allowed; a page of 7 marks the
                                            // end.
                                            if(items.size()<10){
                                                isRefresh=false;
                                            }

                                            searchList.addAll(rList);

                                        searchAdapter.notifyDataSetChanged();
                                    } else {
                                        // With a non-"0000" reply, the first page shows the empty
                                        // state, while a later page shows the server's reply
                                        // message and keeps the loaded rows.
                                        if (page_index == 1) {
                                            fl_null.setVisibility(View.VISIBLE);
                                        } else {

                                            ToastUtil.showToast(context, root.getHead().getService().getReplyMsg());
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(context, R.string.error_packet2);
                                }
                            } else {
                                ToastUtil.showToast(context, R.string.error_packet2);
                            }
                        } else {
                            ToastUtil.showToast(context, R.string.error_packet2);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Builds five placeholder rows numbered 0 to 4, appends them to the shown list and refreshes
     * the adapter. It ignores its argument and makes no request.
     */
    public List<RecordMes> testData(String searchContent) {
        List<RecordMes> rLisTest = new ArrayList<RecordMes>();
        for(int i=0;i<5;i++){
            RecordMes recordMes = new RecordMes();
            recordMes.setRecord_id("setRecord_id" + i);
            recordMes.setFile_id("setFile_id" + i);
            recordMes.setFpdm("setFpdm" + i);
            recordMes.setFphm("setFphm" + i);
            recordMes.setInvoice_date(new Date().toLocaleString());
            recordMes.setIs_read("1");
            recordMes.setPdetails("setPdetails" + i);
            recordMes.setMoney("setMoney" + i);
            recordMes.setPayer("setPayer" + i);
            rLisTest.add(recordMes);
        }

        searchList.addAll(rLisTest);
        searchAdapter.notifyDataSetChanged();
        return rLisTest;
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page_index=1;
        isRefresh=true;
        pullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新重新赋值
                getData(searchContent);
                // The header indicator is closed as soon as the request is sent. The reply handler
                // closes it again when the reply arrives.
                pullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Once isRefresh is false, a footer pull sends no request and only shows the no-more-data
        // footer.
        if(isRefresh){
            pullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载下一页
                    getData(searchContent);
                    pullToRefreshView.onFooterRefreshComplete();
                }
            }, 1000);
            LogUtil.v(""+isRefresh);
        }else {
            pullToRefreshView.onFooterRefreshCompleteOver(context);
        }
    }
}
