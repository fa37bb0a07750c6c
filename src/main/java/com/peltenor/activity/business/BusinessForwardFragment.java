/*
 * Shows the forward records of one business trip in a list. The records are fetched by a POST with
 * mark 3008 and the trip's BT_ID. The trip bean is packed into the arguments by newInstance and
 * read back in onCreate, so it is set before createView builds the adapter and StatusView and
 * starts the first load. Later loads come from the retry button (reloadForwardList) or from a type
 * 9 ForwardDoneEvent on the EventBus. The isFirstLoad flag decides whether loading and errors fill
 * the whole StatusView or only show as toasts.
 */
package com.peltenor.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.BusinessBean;
import com.peltenor.bean.BusinessForwardBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BusinessForwardFragment extends BaseFragment {

    /**
     * Filled by ViewUtils.inject in createView, so it is null before that call.
     */
    @ViewInject(R.id.zd)
    private ListView listView;

    private ForwardListAdapter adapter;

    private BusinessBean businessBean;
    /**
     * True while a load should use the full-screen loading and error states; the first successful
     * response clears it, and reloadForwardList and the type 9 event set it again.
     */
    private boolean isFirstLoad;

    private StatusView statusView;

    /**
     * Items from the latest successful response; they are handed to the adapter only when not
     * null.
     */
    private List<BusinessForwardBean> forwardList;
    private UserSession userSession;


    /**
     * Stores the bean under the same "businessBean" key that onCreate reads, so the framework can
     * restore it when it recreates the fragment.
     */
    public static BusinessForwardFragment newInstance(BusinessBean businessBean) {
        BusinessForwardFragment fragment = new BusinessForwardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("businessBean", businessBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            businessBean = (BusinessBean) bundle.getSerializable("businessBean");
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.ee, null);
        ViewUtils.inject(this, rootView);

        // The adapter starts with no items and receives them later through setItems in the success
        // callback.
        adapter = new ForwardListAdapter(listView, null, R.layout.d5);
        listView.setAdapter(adapter);
        adapter.setBusinessBean(businessBean);

        userSession = UserSession.newInstance();

        // Balanced by unregister in onDestroy; between the two, onEventMainThread receives
        // ForwardDoneEvent posts.
        EventBus.getDefault().register(this);

        // Wraps the list so it can switch between loading, empty, error and content views; the
        // retry button reloads through reloadForwardList.
        statusView = new StatusView(context, listView);
        statusView.setEmptyText("暂无转发信息");
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadForwardList();
            }
        });

        reloadForwardList();

        return rootView;
    }


    /**
     * Runs the base refresh first, then marks this as a first load so fetchForwardList shows the
     * loading view and routes any error to the retry screen.
     */
    public void reloadForwardList() {
        super.refresh();
        isFirstLoad = true;
        fetchForwardList();
    }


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


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 9 triggers a reload, and it uses the full-screen loading state; every other type
     * is ignored.
     */
    public void onEventMainThread(BusinessEvents.ForwardDoneEvent event) {
        if (event.type == 9) {
            isFirstLoad = true;
            fetchForwardList();
        }
    }


    public void fetchForwardList() {

        // Later reloads skip the loading view so the current list stays visible while the request
        // runs.
        if (isFirstLoad) {
            statusView.showLoading();
        }

        // Three outcomes: no network reports through showMessage, an empty token sends the user to
        // LoginActivity and closes the host activity, and otherwise the request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showMessage("无网络连接，请检查网络");
        } else if (TextUtils.isEmpty(userSession.getToken())) {
            //未登录
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            getActivity().finish();
        } else {

            // 15000 ms timeout for the request.
            HttpUtils httpUtils = new HttpUtils(15000);

            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3008");
            params.addBodyParameter("MEMBER_ID", userSession.getMember_id());
            params.addBodyParameter("token", userSession.getToken());
            params.addBodyParameter("BT_ID", businessBean.getBT_ID());

            httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.invoice-app.example/app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    if (TextUtils.isEmpty(responseInfo.result.toString())) {
                        showMessage("请求数据失败");
                    } else {
                        // Stays null when Gson throws and the fallback parse does not redirect to
                        // login, which leads to the "请求出错" toast below.
                        JsonDatas<BusinessForwardBean> datas = null;
                        try {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<JsonDatas<BusinessForwardBean>>() {
                            }.getType();
                            datas = gson.fromJson(responseInfo.result.toString(), type);
                        } catch (Exception e) {
                            JsonParser jsonParser = new JsonParser();
                            Root root = jsonParser.parseRoot(responseInfo.result.toString());
                            try {
                                // Reply code "0010" shows the server message, opens LoginActivity
                                // and closes the host activity; the return skips the remaining
                                // handling.
                                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    ToastUtil.show(BusinessForwardFragment.this.context, root.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(BusinessForwardFragment.this.context, LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                    getActivity().finish();
                                    return;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Null data shows the content view with a toast. Reply "3001" shows the
                        // empty state. Any other code except "0000" goes through showMessage, and
                        // "0000" shows the list.
                        if (datas == null) {
                            statusView.showContent();
                            ToastUtil.show(BusinessForwardFragment.this.context, "请求出错");
                        } else if ("3001".equals(datas.getReplyCode())) {
                            statusView.showEmpty();
                        } else if (!"0000".equals(datas.getReplyCode())) {
                            showMessage(datas.getReplyMsg());
                        } else {
                            // The content view is shown only once, on the first success; later
                            // successes just replace the adapter's items.
                            if (isFirstLoad) {
                                statusView.showContent();
                                isFirstLoad = false;
                            }

                            forwardList = datas.getData().getItems();

                            // A null item list leaves the adapter's previous rows in place.
                            if (forwardList != null) {
                                adapter.setItems(forwardList);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    showMessage("请求失败");
                }
            });

        }
    }


    /**
     * On a first load any message becomes the error view with retry, whatever its text. After
     * content has shown, a non-empty message is a toast and an empty one is dropped; for example,
     * losing the network on a refresh shows the "无网络连接" toast over the old list.
     */
    private void showMessage(String msg) {
        if (isFirstLoad) {
            statusView.showError();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(context, msg);
            }
        }
    }
}
