/*
 * Lists the signed-in user's feedback entries from a paged POST service (mark 1102). The list
 * supports pull-to-refresh, load-more, swipe-to-delete (mark 1103), an add button that opens
 * AddFeedBackActivity, and taps that open FeedBackDetailActivity. loadFeedbacks is the single
 * loading path: refresh, retry, return from the add screen and successful deletes all call it with
 * page 1, and load-more calls it with currentPage + 1. Until the first response has been fully
 * handled, the firstPage flag routes progress and errors to the full-screen StatusView. After
 * that, errors are shown as toasts and the list's refresh or load-more indicator is stopped.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.adapter.CommonAdapter;
import com.peltenor.adapter.ViewHolder;
import com.peltenor.bean.FeedBackBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.StatusView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, PullToRefreshSwipeMenuListView.OnRefreshListener {

    private ImageView backButton;
    private Button addButton;
    /**
     * Holds this activity. It is used as the Context for network checks and toasts in
     * loadFeedbacks.
     */
    private Context context11;
    /**
     * Backing list shared by the adapter, the item click handler and the swipe menu. Refreshes
     * clear it and load-more appends to it.
     */
    private ArrayList<FeedBackBean> feedbacks;
    private CommonAdapter<FeedBackBean> adapter;
    private PullToRefreshSwipeMenuListView listView;
    /**
     * Stays true until a response gets through to the end of onSuccess. Early returns leave it
     * true, so the next request still uses the StatusView overlay.
     */
    private boolean firstPage = true;
    private FrameLayout emptyLayout;
    StatusView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initList and initSwipeMenu use listView and
        // statusView.
        initViews();
        initList();
        initSwipeMenu();
    }

    private void initViews() {
        setContentView(R.layout.ar);
        context11 = this;
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.l5);
        // StatusView covers the list for loading, no-network and error states. Its retry button
        // reloads page 1.
        statusView = new StatusView(this, listView);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadFeedbacks(1);
            }
        });

        ((TextView) findViewById(R.id.title_tv)).setText("建议反馈");
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.a96);
        addButton.setVisibility(View.VISIBLE);
        addButton.setText("添加");
        addButton.setOnClickListener(this);
        emptyLayout = (FrameLayout) findViewById(R.id.l2);
    }

    private void initList() {
        feedbacks = new ArrayList<FeedBackBean>();
        // The request is asynchronous, so adapter is assigned below before the callback that uses
        // it can run.
        loadFeedbacks(1);
        adapter = new CommonAdapter<FeedBackBean>(this, feedbacks, R.layout.ga) {

            @Override
            public void convert(ViewHolder holder, FeedBackBean feedback) {
                // Keeps only the part of feedback_date before the first space. For example, "A B"
                // is shown as "A".
                holder.setText(R.id.a7h, feedback.getFeedback_date().split(" ")[0]).setText(R.id.a7i, feedback.getContent());
                // A status of "0" shows the unreplied label in one colour. Any other value, null
                // included, shows the replied label in another.
                if ("0".equals(feedback.getStatus())) {
                    holder.setText(R.id.a7j, "未回复");
                    holder.setTextColor(R.id.a7j, getResources().getColor(R.color.ef));
                } else {
                    holder.setText(R.id.a7j, "已回复");
                    holder.setTextColor(R.id.a7j, getResources().getColor(R.color.dh));
                }

                // Every row shows the session user's avatar, decoded from the same head image
                // string, or the default drawable when that string is empty.
                if(TextUtils.isEmpty(UserSession.newInstance().getHeadImg())){
                    holder.setImageDrawable(R.id.a7g, getResources().getDrawable(R.drawable.u3));
                }else{
                    holder.setImageBitmap(R.id.a7g, BitmapCache.toBitmap(UserSession.newInstance().getHeadImg()));
                }
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(position + "");
                FeedBackBean feedbackBean = feedbacks.get(position - 1);
                Intent intent = new Intent(FeedbackActivity.this, FeedBackDetailActivity.class);
                // The bean goes to the detail screen as a Serializable extra under the key
                // FeedBackDetailActivity reads.
                intent.putExtra("feedBackBean", feedbackBean);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // This activity receives the pull gestures through onRefresh and onLoadMore.
        listView.setXListViewListener(this);
    }

    /**
     * 请求建议列表
     */
    private void loadFeedbacks(final int page) {
        if (!NetworkUtils.isConnected(context11)) {
            // Offline before the first load, the overlay shows a no-network state. Later, a toast
            // appears and the indicator for the request type is stopped: page 1 means refresh,
            // anything else means load-more.
            if (firstPage) {
                statusView.showNoNetwork();
            } else {
                ToastUtil.show(context11, "网络未连接，请检查网络设置");
                if (page == 1) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }
            return;
        } 
        HttpUtils httpUtils = new HttpUtils();
        if (firstPage) {
            statusView.showLoading();
        }
        
        // 请求参数
        UserSession session = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "1102");
        params.addBodyParameter("member_id", session.getMember_id());
        params.addBodyParameter("token", session.getToken());
        // Page 1 sends no page_index. For example, load-more after page 2 sends "3".
        if (page > 1)  //第一页的时候不需要传递页码
            params.addBodyParameter("page_index", "" + page);

        // 请求方法
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params, new RequestCallBack<String>() {
            private JsonParser parser;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String content = responseInfo.result;
                LogUtil.log("获取建议反馈列表:" + content);
                // Page 1 is a refresh: existing rows are cleared and load-more is turned back on,
                // because an earlier short page may have disabled it.
                if(page > 1){
                    listView.stopLoadMore();
                }else{
                    feedbacks.clear();
                    adapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    listView.setPullLoadEnable(true);
                }
                
                parser = new JsonParser();
                Root root = parser.parse(content);
                // An unparseable response or one missing head or service counts as an error. It is
                // shown on the overlay before the first load and as a toast afterwards.
                if (root == null || root.getHead() == null || root.getHead().getService() == null)
                {
                    if(firstPage){
                        statusView.showError();
                    }else{
                        ToastUtil.showRes(FeedbackActivity.this, R.string.fo);
                    }
                    return;
                }
                String replyCode = root.getHead().getService().getReplyCode();
                String replyMsg = root.getHead().getService().getReplyMsg();
                // Success needs both the reply code "0000" and this exact message. Any other
                // response skips to the end, where the first-page overlay is dismissed without
                // adding rows.
                if ("0000".equals(replyCode)&& "查询成功".equals(replyMsg)) {
                    // 获取body体
                    List<Items> items = root.getBody().getItems();
                    // An empty first page shows the empty layout. On later pages, an empty result
                    // turns off load-more instead.
                    if (items.size() == 0)
                    {
                        if(page != 1){
                            ToastUtil.show(FeedbackActivity.this, "没有更多了");
                            listView.setPullLoadEnable(false);
                        }else{
                            if(firstPage){
                                statusView.dismiss();
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Rows are about to be added, so the list is shown and the empty layout
                    // hidden.
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    Iterator<Items> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        Items it = iterator.next();
                        List<Item> feedbackList = it.getItem();
                        // An empty inner list ends load-more on later pages. On page 1 it shows a
                        // "no result" toast. Both paths return before firstPage is cleared.
                        if (feedbackList.size() == 0)
                        {
                            if(page != 1){
                                ToastUtil.show(FeedbackActivity.this, "没有更多了");
                                listView.setPullLoadEnable(false);
                                return;
                            }else{
                                if(firstPage){
                                    statusView.dismiss();
                                }
                                ToastUtil.show(FeedbackActivity.this, "查询无结果");
                            }
                            return;
                        }

                        // 获取单个建议，处理数据
                        Iterator<Item> itemIterator = feedbackList.iterator();
                        while (itemIterator.hasNext()) {
                            Item item = itemIterator.next();
                            // Each item is read by field name into a new FeedBackBean and appended
                            // to feedbacks.
                            String content_fb = item.get("content");
                            String feedback_date = item.get("feedback_date");
                            String status = item.get("status");
                            String reply = item.get("reply_content");
                            String reply_date = item.get("reply_date");

                            FeedBackBean feedback = new FeedBackBean();
                            feedback.setContent(content_fb);
                            feedback.setFeedback_date(feedback_date);
                            feedback.setStatus(status);
                            feedback.setFeedback_id(item.get("feedback_id"));
                            feedback.setReply_content(reply);
                            feedback.setReply_date(reply_date);
                            
                            feedbacks.add(feedback);
                        }
                        // currentPage moves forward only after rows are added, so onLoadMore
                        // always asks for the page after the last one that returned data.
                        currentPage = page;
                        adapter.notifyDataSetChanged();
                        // A page with fewer than 10 rows is treated as the last. For example, 7
                        // rows disables load-more. Exactly 10 keeps it on, and the next request
                        // may come back empty, which the checks above handle.
                        if(feedbackList.size() < 10){
                            listView.setPullLoadEnable(false);
                        }
                        
                    }
                }
                // Reaching here dismisses the overlay once and switches all later errors to
                // toasts.
                if(firstPage){
                    statusView.dismiss();
                    firstPage = false;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // Before the first load the overlay shows an error with its retry button. Later,
                // the matching indicator is stopped and a toast is shown.
                if(firstPage){
                    statusView.showError();
                }else{
                    if(page > 1){
                        listView.stopLoadMore();
                    }else{
                        listView.stopRefresh();
                    }
                    ToastUtil.showRes(FeedbackActivity.this, R.string.as);
                }
            }

        });

    }
    
    /**
     * 删除某条建议
     */
    private void deleteFeedback(int index,String feedback_id){
        // Sends the delete request (mark 1103) for one feedback_id. The server's message is shown
        // whatever the code. On "0000", page 1 is reloaded, which clears the list and fetches it
        // again.
        HttpUtils httpUtils = new HttpUtils();
        
        // 请求参数
        UserSession session = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "1103");
        params.addBodyParameter("member_id", session.getMember_id());
        params.addBodyParameter("token", session.getToken());
        params.addBodyParameter("feedback_id", feedback_id); 

        // 请求方法
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params, new RequestCallBack<String>() {
            private JsonParser parser;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String content = responseInfo.result;
                parser = new JsonParser();
                Root root = parser.parse(content);
                if (root == null || root.getHead() == null || root.getHead().getService() == null)
                {
                    ToastUtil.showRes(FeedbackActivity.this, R.string.fo);
                    return;
                }

                String replyMsg = root.getHead().getService().getReplyMsg();
                String replyCode = root.getHead().getService().getReplyCode();
                ToastUtil.show(FeedbackActivity.this, replyMsg);
                if ("0000".equals(replyCode)) {
                    loadFeedbacks(1);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showRes(FeedbackActivity.this, R.string.fo);
            }

        });
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets one red menu item 90 dp wide with an icon. It is index 0 in the
                // click handler below.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                openItem.setWidth(dpToPx(FeedbackActivity.this, 90));
                openItem.setIcon(R.drawable.oe);
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0: // 删除建议
                        // position indexes feedbacks directly to find the id to delete.
                        deleteFeedback(position,feedbacks.get(position).getFeedback_id());
                        break;
                    default:
                        break;
                }
            }
        });
        listView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    /**
     * Converts dp to pixels with the display metrics, and the cast drops any fraction. For
     * example, 90 dp at density 2.0 gives 180 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh() {
        loadFeedbacks(1);
    }

    /**
     * Starts at 1, so the first load-more requests page 2.
     */
    int currentPage = 1;

    @Override
    public void onLoadMore() {
        loadFeedbacks(currentPage + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finish(this);
                break;
            case R.id.a96:
                // Opens the add screen with request code 1001. Its result comes back in
                // onActivityResult.
                ActivityNavigator.startForResult(this, AddFeedBackActivity.class, null, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("base页面 恢复 onResume"+this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("base页面 暂停 onPause"+this);
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads page 1 when the result code is 1001 or the request code is 2001.
        if (resultCode == 1001) {
            onRefresh();
        } else if (requestCode == 2001) {
            onRefresh();
        }

    }

    /**
     * A message with what 0 finishes the activity. A message with what 1 shows the list and hides
     * the empty layout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    finish();
                }
                break;
                case 1: {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages so none are handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
