/*
 * Shows a pull-to-refresh list of items fetched page by page with a POST request, and runs a
 * one-second countdown for items whose STATUS is "d". loadData sends the current page number. On
 * page 1 its success callback replaces the list, on later pages it appends, and it advances page
 * only when more than 9 items come back. The callback then either redraws or starts the handler's
 * tick. Each tick lowers every "d" item's countdown, and once any countdown reaches zero it stops
 * ticking and reloads page 1 a second later. Loads start when the fragment becomes visible, on
 * pull-to-refresh, on load-more and from the retry button.
 */
package com.peltenor.activity.indaina;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.bean.DuobaoingBean;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AppUtils2;
import com.peltenor.util.DateUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DuobaoAnnounceFragment extends Fragment implements XRecyclerView
        .LoadingListener {

    private XRecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private Context context;
    /**
     * Changed only in place (clear/addAll), and each change is followed by notifyDataSetChanged,
     * directly or through the handler.
     */
    private List<DuobaoingBean.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * 1-based page sent as curr_page; it is set back to 1 on visibility, refresh and countdown
     * end, and it names the next page to fetch once a full page has arrived.
     */
    private int page = 1;
    private DuobaoAnnounceAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network check, toasts, navigation and the adapter.
        this.context = context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.log("DuobaoAnnounceFragment  onCreateView");
        View view =inflater.inflate(R.layout.eh, null);
        recyclerView= (XRecyclerView) view.findViewById(R.id.zg);
        loadingLayout= (LoadingLayout) view.findViewById(R.id.eg);
        // Needs recyclerView and loadingLayout assigned first, since setupViews configures both.
        setupViews();

        return view;
    }

    private void setupViews(){

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is turned on only after a response with more than 9 items.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        adapter=new DuobaoAnnounceAdapter(context, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DuobaoAnnounceAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(int position, View view, List<DuobaoingBean.DataBean.ItemsBean> itemGoods) {
                Bundle bundle;
                // position 0 is the refresh header
                if (position > 0){
                    // The header shifts positions by one, e.g. position 1 maps to items[0].
                    DuobaoingBean.DataBean.ItemsBean b = items.get(position - 1);
                    // Only items with STATUS c, d, e or f open the details screen, passed as a
                    // Serializable under "duobao"; a click on any other item does nothing.
                    if("c".equals(b.getSTATUS()) || "d".equals(b.getSTATUS())|| "e".equals(b.getSTATUS())|| "f".equals(b.getSTATUS()) ){
                        bundle= new Bundle();
                        bundle.putSerializable("duobao",b);
                        ActivityNavigator.startActivity(context, IndainaDetailsActivity.class,bundle);
                    }
                }
            }
        });
        // The spinner stays until the first response; the first load itself is started by
        // setUserVisibleHint, not here.
        loadingLayout.showLoading();
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the current page value rather than resetting it.
                loadingLayout.showLoading();
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list is refetched from page 1.
        if(this.getUserVisibleHint()){
            page=1;
            loadData();
        }
    }
    public void loadData(){
        // With no network the error view is shown and no request is made, so page stays as
        // it was.
        if(!NetworkUtils.isNetworkAvailable(context)){
            loadingLayout.showError();
            ToastUtil.show(context, "网络未连接，请检查网络设置");
        }else{
            HttpUtils http = new HttpUtils();
            UserSession session=UserSession.newInstance();
            RequestParams params=new RequestParams();
            params.addBodyParameter("mark", "3020");
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("token", session.getToken());
            params.addBodyParameter("curr_page", ""+page);

            http.send(HttpRequest.HttpMethod.POST,
                    "https://www.billing-service.example/mobile-app/interfaces.do", params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // Both pull and load-more indicators are stopped first, whatever
                                // the reply turns out to be.
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                                String json = responseInfo.result;
                                LogUtil.log("已揭晓: " + json);
                                Gson gson = new Gson();
                                boolean isGo = false;
                                DuobaoingBean bean = gson.fromJson(json, DuobaoingBean.class);
                                // Only reply code "0000" is handled as data; any other code shows
                                // the error view.
                                if ("0000".equals(bean.getReplyCode())) {
                                    List<DuobaoingBean.DataBean.ItemsBean> result = bean.getData().getItems();
                                    if (page == 1) {
                                        if (result.size() > 0) {
                                            // Pending ticks are dropped before the list is
                                            // replaced; they restart below if the new page has a
                                            // "d" item.
                                            handler.removeMessages(1);
                                            items.clear();
                                            loadingLayout.showContent();
                                        }else{
                                            // An empty first page returns before items is touched,
                                            // so the adapter's data is left as it was.
                                            loadingLayout.showEmpty();
                                            loadingLayout.setNoDataMessage("暂时没有已揭晓的商品");
                                            recyclerView.setLoadingMoreEnabled(false);
                                            return;
                                        }
                                    } else {
                                        if (result.size() < 1) {
                                            ToastUtil.show(context, "没有更多数据");
                                            recyclerView.setLoadingMoreEnabled(false);
                                            return;
                                        }
                                    }
                                    // More than 9 results counts as a full page: 10 results turn
                                    // load-more on and move page from 1 to 2, while 7 results turn
                                    // it off and leave page unchanged.
                                    if (result.size() > 9) {
                                        recyclerView.setLoadingMoreEnabled(true);
                                        page++;
                                    }else{
                                        recyclerView.setLoadingMoreEnabled(false);
                                    }
                                    items.addAll(result);
                                    for (DuobaoingBean.DataBean.ItemsBean b : result) {
                                        if ("d".equals(b.getSTATUS())){
                                            // A server time of 0 means none is stored yet, so the
                                            // first "d" item seeds it with its CURR_DATE plus 1000
                                            // ms, and later items reuse that stored value.
                                            long curTimeLong=AppUtils2.getInstance().getServerTime();
                                            if(curTimeLong==0){
                                                curTimeLong = b.getCURR_DATE()+1000;
                                                LogUtil.log("服务器当前时间: "+ DateUtil.format(curTimeLong));
                                                AppUtils2.getInstance().setServerTime(curTimeLong);
                                            }
                                            // Countdown in ms, e.g. WIN_DATE 1,000,060,000 minus
                                            // time 1,000,000,000 gives 60,000, which lasts about
                                            // 60 ticks.
                                            b.setCount_down(b.getWIN_DATE()-curTimeLong);
                                            isGo = true;
                                        }
                                    }
                                    if (isGo){
                                        // The first tick runs at once and decrements before it
                                        // redraws, so the list is not redrawn here.
                                        handler.sendEmptyMessage(1);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    loadingLayout.showError();
                                }
                            } catch (Exception e) {
                                // Any exception in parsing or handling, such as a null data field,
                                // shows the error view, opens the login screen and finishes the
                                // host activity.
                                e.printStackTrace();
                                loadingLayout.showError();
                                ToastUtil.show(context, "您已在其他地方登录,请重新登录");
                                Intent intentTo =new Intent(context,LoginActivity.class);
                                startActivity(intentTo);
                                getActivity().finish();
                            }


                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On failure, items and page are left as they were, and retry resends
                            // the same page.
                            error.printStackTrace();
                            loadingLayout.showError();
                        }
                    }
            );
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    boolean isGo = false;
                    boolean isChange = false;
                    for (DuobaoingBean.DataBean.ItemsBean b : items) {
                        if ("d".equals(b.getSTATUS())) {
                            long count_down = b.getCount_down();
                            // E.g. 2500 becomes 1500 and ticking continues, while 800 is set to 0
                            // and marks the list for reload.
                            if (count_down > 1000) {
                                count_down -= 1000;
                                b.setCount_down(count_down);
                                isGo = true;
                            } else {
                                b.setCount_down(0);
                                LogUtil.log("倒计时为零");
                                isChange = true;
                            }
                        }
                    }
                    // Ticking goes on only while no countdown has hit zero; when no "d" items
                    // remain, neither branch runs and the loop ends without a redraw.
                    if (isGo&&!isChange) {
                        adapter.notifyDataSetChanged();
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }else if(isChange){
                        // a countdown finished: reload the first page
                        handler.removeMessages(1);
                        adapter.notifyDataSetChanged();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Setting page back to 1 makes the reload replace the list instead
                                // of appending to it.
                                page=1;
                                loadData();
                            }
                        },1000);
                    }
                    break;

                default:break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        LogUtil.log("onDestroy");
        // Stops further ticks once the views are gone.
        handler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        page =1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page already advanced by the last full response.
        loadData();
    }
}
