/*
 * Shows the accounts that can be merged with the signed-in mobile number and passes them on to the
 * merge screen. onCreate builds the views and then calls loadAccounts, which posts the session's
 * member id and token. parseResponse2 turns the reply into MergeBean rows in mergeList, which the
 * adapter displays, or closes the screen when there is nothing to merge. Pull-to-refresh and a
 * result code of 1600 from the merge screen both reload the list through onRefresh after a
 * one-second delay.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.peltenor.adapter.MergeListAdapter;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.MergeBean;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.PullToRefreshSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the back and continue buttons and as refresh listener for the list,
 * so both kinds of event come back into this class.
 */
public class AccountMergeListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshSwipeMenuListView.OnRefreshListener {
    private MainApplication app;

    private PullToRefreshSwipeMenuListView listView;

    /**
     * This same list instance is given to the adapter, so parseResponse2 clears and refills it in
     * place; assigning a new list here would leave the adapter showing stale rows.
     */
    private List<MergeBean> mergeList = new ArrayList<MergeBean>();
    private MergeListAdapter adapter;
    private Context context3;
    private UserSession session;
    private ImageView backButton;
    private Button continueButton;
    private FrameLayout emptyLayout;
    private TextView noticeText;
    private TextView subtitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c8);
        setStatusBarColor(R.color.dh);
        // Holds this activity as the context for the adapter, the loading dialog and navigation.
        context3 = this;
        app = (MainApplication) getApplication();
        session = UserSession.newInstance();

        // initViews must run first because the response handling writes to emptyLayout,
        // noticeText, listView and adapter.
        initViews();
        loadAccounts();
    }


    private void initViews() {
        View header = findViewById(R.id.tf);
        header.setBackgroundResource(R.color.dh);
        TextView title_tv = (TextView) this
                .findViewById(R.id.title_tv);
        title_tv.setText(R.string.b7);
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        continueButton = (Button) findViewById(R.id.a96);
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setText("继续合并");
        continueButton.setOnClickListener(this);

        emptyLayout = (FrameLayout) findViewById(R.id.nt);
        noticeText = (TextView) findViewById(R.id.j8);
        subtitleText = (TextView) findViewById(R.id.tg);
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText("与 "+ session.getMobile()+" 合并的账号");
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.th);

        // Only pull-down refresh is enabled; load-more stays off, which is why onLoadMore has no
        // body.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new MergeListAdapter(context3, mergeList);
        listView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        LogUtil.d("base页面 暂停 onPause" + this);
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onRefresh() {
        // The reload is posted on emptyLayout with a 1000 ms delay, so it runs on the UI thread
        // one second after the pull.
        emptyLayout.postDelayed(new Runnable() {

            @Override
            public void run() {

                loadAccounts();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.back(this);
                break;
            case R.id.a96:
                Bundle bundle3 = new Bundle();
                // The cast holds because mergeList is an ArrayList; the merge screen gets whatever
                // rows are loaded at the moment of the click, possibly none.
                bundle3.putSerializable("mergeList", (Serializable) mergeList);
                // The merge screen is started with 1600, and onActivityResult then checks for a
                // result code of 1600.
                ActivityNavigator.startForResult(context3, AccountMergeActivity.class, bundle3, 1600);
                break;
        }
    }

    private void loadAccounts() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpUtils http = new HttpUtils();

            RequestParams params = new RequestParams();
            // The fixed mark value goes with the member id and token taken from the session.
            params.addBodyParameter("mark", "1502");
            params.addBodyParameter("member_id", session.getMember_id());
            params.addBodyParameter("token", session.getToken());
            // The dialog is shown before sending, and each callback dismisses it only if it is
            // still showing.
            final Dialog dialog = DialogUtils2.showLoadingDialog(context3);
            http.send(HttpRequest.HttpMethod.POST, "https://www.service.example/app/interfaces.do", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String result = responseInfo.result;
                            parseResponse2(result);

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    });
        } else {
            ToastUtil.show(this, R.string.dp);
        }
    }

    private void parseResponse2(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.show(this, R.string.c0);
        } else {
            JsonParser jsonParser = new JsonParser();
            Root root = jsonParser.parseRoot(result);
            // A reply lacking a head or service section gets a toast, and the list stays as it
            // was.
            if (root.getHead() != null && root.getHead().getService() != null) {
                // Any reply code other than "0000" shows the empty layout with its notice and then
                // closes the screen.
                if (root.getHead().getService().getReplyCode().equals("0000")) {
                    LogUtil.d((root.getBody() != null && root.getBody().getItems().size() == 0) + "、、、" + (root.getBody() == null) );
                    if (root.getBody() != null && root.getBody().getItems().size() != 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // Only the first Items entry in the body is read. For example, two item
                        // entries, each with a member_id and an account, become two MergeBean
                        // rows.
                        List<Item> items = ((Items) root.getBody().getItems().get(0)).getItem();

                        List<MergeBean> beans = new ArrayList<MergeBean>();
                        for (int i = 0, size = items.size(); i < size; i++) {
                            Item item = items.get(i);
                            String mId = item.get("member_id");
                            String account = item.get("account");

                            MergeBean mergeBean = new MergeBean();
                            mergeBean.setMember_id(mId);
                            mergeBean.setAccount(account);
                            beans.add(mergeBean);

                            LogUtil.info("邮箱实体内容：" + mergeBean.toString());
                        }
                        // beans is created just above, so only the size test decides; an empty
                        // item list closes the screen instead of clearing the displayed rows.
                        if (beans != null && beans.size() > 0) {
                            mergeList.clear();
                            mergeList.addAll(beans);
                            adapter.notifyDataSetChanged();
                        } else {

                            finish();
                        }
                    } else {
                        // A missing or empty body closes the screen. The return skips stopping the
                        // refresh indicators, since the activity is finishing.
                        finish();
                        return;
                    }

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    noticeText.setText("您好，您还未设置您的'关联邮箱'");
                    finish();

                }
            } else {
                ToastUtil.show(this, R.string.bz);
            }
        }

        // Every path that does not return above ends the pull-refresh and load-more indicators
        // here.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the merge screen reports a completed merge with this result code
        if (resultCode == 1600) {
            // Reloads through the same delayed path as a pull, so the list shows the accounts that
            // remain after the merge.
            onRefresh();
        }
    }

}
