/*
 * Shows the invoice and push messages stored on the device, reads from MessageDao the member set
 * when UserSession has a member id or the guest set otherwise, and lets the user open, mark read
 * or delete them. Tapping a row opens a detail screen chosen by message type. In edit mode the
 * user checks rows and then marks them read or deletes them. Each change updates the DAO, posts
 * RefreshEvent(99) on EventBus and sends a POST to the server. The messages list is shared with
 * the adapter and with every selection routine, so it is only ever changed in place.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.adapter.MessageAdapter;
import com.peltenor.event.RefreshEvent;
import com.peltenor.bean.FeedBackBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.KpWebViewActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.EditModeCallback;
import com.peltenor.view.LoadingLayout;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pull-down gestures on the list call back into onRefresh through the OnRefreshListener interface,
 * and the edit bar buttons route through onClick.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshSwipeMenuListView.OnRefreshListener {
    private EditModeCallback editModeCallback = null;
    private LoadingLayout loadingLayout;
    /**
     * 下拉刷新列表
     */
    private PullToRefreshSwipeMenuListView listView;
    /**
     * 消息集合
     */
    private List<InvoiceMessage> messages = new ArrayList<InvoiceMessage>();
    private UserSession user;

    /**
     * 消息数据库操作
     */
    private MessageDao messageDao = null;
    /**
     * 下拉刷新列表适配器
     */
    private MessageAdapter adapter;
    /**
     * Filled by deleteSelected and read by handleDeleteResponse, so these rows are removed from
     * the database only after the server answers with success. Each delete replaces the list.
     */
    private List<InvoiceMessage> pendingDelete;

    /**
     * 是否进入编辑模式
     */
    private boolean editMode = false;
    private TextView editButton;
    private RelativeLayout bottomBar;
    /**
     * 全选按钮是否选中
     */
    private boolean allSelected = false;
    private CheckBox selectAllBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.br);
        // 设置状态栏颜色
        setStatusBarColor(R.color.dh);

        // The session must exist before loadMessages, which branches on its member id.
        user = UserSession.newInstance();
        // Views and the adapter must exist before loadMessages, which uses loadingLayout,
        // editButton, listView and adapter.
        initViews();
        messageDao = new MessageDao(context);
        initSwipeMenu();
        loadMessages();
    }

    private void initViews() {
        View back = findViewById(R.id.a1x);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.this.finish();
            }
        });

        findViewById(R.id.rh).setBackgroundResource(R.color.dh);

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.da);
        editButton = (TextView) findViewById(R.id.a98);
        editButton.setOnClickListener(this);
        editButton.setText("编辑");
        loadingLayout = (LoadingLayout) findViewById(R.id.eg);
        loadingLayout.showLoading();
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                loadMessages();
            }
        });
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.ri);

        //控制栏
        bottomBar = (RelativeLayout) findViewById(R.id.rj);
        TextView all_read = (TextView) findViewById(R.id.rl);
        LinearLayout all_select = (LinearLayout) findViewById(R.id.ox);
        Button del = (Button) findViewById(R.id.rm);
        selectAllBox = (CheckBox) findViewById(R.id.k3);
        all_select.setOnClickListener(this);
        del.setOnClickListener(this);
        all_read.setOnClickListener(this);
        adapter = new MessageAdapter(context, messages);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the list run one ahead of the messages index, so position
                // 1 maps to messages.get(0).
                int innerPosition = position - 1;
                final InvoiceMessage message = messages.get(innerPosition);
                CheckBox cBox = (CheckBox) view.findViewById(R.id.a8_);
                // In edit mode a tap flips both the row's checkbox and the model flag, so the row
                // updates without a full adapter refresh; the select-all box is then synced to the
                // new count.
                if (editMode) {
                    if (message.isChecked()) {
                        cBox.setChecked(false);
                        message.setChecked(false);
                    } else {
                        cBox.setChecked(true);
                        message.setChecked(true);
                    }
                    updateSelectAllState();
                } else {
                    openMessage(innerPosition, message);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        LogUtil.info("下拉刷新");
        loadMessages();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        // Clearing in place keeps the adapter's reference valid; the reload below refills the same
        // list.
        if (adapter != null) {
            messages.clear();
        }
        LogUtil.debug("消息查询判断是否登录：" + !TextUtils.isEmpty(user.getMember_id()));
        List<InvoiceMessage> tempData;
        // Both branches differ only in which DAO query runs; the view handling for found and empty
        // results is the same.
        if (!TextUtils.isEmpty(user.getMember_id())) {//已登录
            tempData = messageDao.queryMemberMessages();
            if (tempData != null && tempData.size() > 0) { // 有消息记录
                loadingLayout.showContent();
                editButton.setVisibility(View.VISIBLE);
                messages.addAll(tempData);
            } else {
                loadingLayout.showEmpty();
                editButton.setVisibility(View.GONE);
                // An empty result turns off pull-to-refresh, so a later reload comes from the
                // retry button or from updatePullEnabled re-enabling it when edit mode ends.
                listView.setPullRefreshEnable(false);
                listView.setPullLoadEnable(false);
            }
        } else { //未登录
            tempData = messageDao.queryGuestMessages();
            if (tempData != null && tempData.size() > 0) { // 有消息记录
                loadingLayout.showContent();
                editButton.setVisibility(View.VISIBLE);
                messages.addAll(tempData);
            } else {
                loadingLayout.showEmpty();
                editButton.setVisibility(View.GONE);
                listView.setPullRefreshEnable(false);
                listView.setPullLoadEnable(false);
            }
        }
        // These run on every path, so the refresh spinner stops whether the call came from
        // onCreate, a retry or a pull.
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
    }

    /**
     * 打开消息详情页
     */
    private void openMessage(int position, InvoiceMessage message) {
        // Dispatches on the type string: "1" opens the push detail, or the feedback detail when
        // feedback content is present; "0" opens the invoice detail with getFp_fm(); "2" opens the
        // web view with the whole message. Any other value opens nothing but is still marked read
        // below.
        if (message.getMessage_type().equals("1")) {// 极光推送

            Bundle bundle = new Bundle();
            bundle.putString("messageTitle", message.getMessage_title());
            bundle.putString("messageDate", message.getMessage_date());
            bundle.putString("messageContent", message.getMessage_content());

            // The stored push id is parsed to the int notification id, so the system notification
            // for this message is removed when it is opened.
            if (!TextUtils.isEmpty(message.getMessage_pushId())) {
                JPushInterface.clearNotificationById(context,
                        Integer.parseInt(message.getMessage_pushId()));
            }
            if (TextUtils.isEmpty(message.getFeedback_content())) {
                // These bundle keys match the extras that MessageJpushDetailActivity reads.
                ActivityNavigator.startActivity(context, MessageJpushDetailActivity.class, bundle);
            } else {
                FeedBackBean feedBackBean = new FeedBackBean();
                feedBackBean.setContent(message.getFeedback_content());
                feedBackBean.setFeedback_date(message.getFeedback_time());
                feedBackBean.setReply_content(message.getReply_content());
                feedBackBean.setReply_date(message.getReply_time());

                Bundle data = new Bundle();
                data.putSerializable("feedBackBean", feedBackBean);
                ActivityNavigator.startActivity(context, FeedBackDetailActivity.class, data);
            }

        } else if (message.getMessage_type().equals("0")) {//电子发票
            if (!TextUtils.isEmpty(message.getMessage_pushId())) {
                JPushInterface.clearNotificationById(context,
                        Integer.parseInt(message.getMessage_pushId()));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("invoice_fm", message.getFp_fm());
            ActivityNavigator.startActivity(context, InvoiceDetailActivity.class, bundle);
        } else if (message.getMessage_type().equals("2")) {
            if (!TextUtils.isEmpty(message.getMessage_pushId())) {
                JPushInterface.clearNotificationById(context,
                        Integer.parseInt(message.getMessage_pushId()));
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("message", message);
            ActivityNavigator.startActivity(context, KpWebViewActivity.class, bundle);
        }
        // The read state is updated locally first (database, list tag "1", adapter) and the server
        // is told afterwards; a failed request does not undo the local change.
        messageDao.markRead(message);
        EventBus.getDefault().post(new RefreshEvent(99));
        // position is the adjusted index from the click handler, so this is the same object as
        // message.
        messages.get(position).setMessafe_tag("1");
        adapter.notifyDataSetChanged();
        // Sends a single id with no separator, for example "42".
        sendMarkRead("" + message.getMessage_id());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ox:
                toggleSelectAll();
                break;
            // Marking read and deleting both end edit mode. The flag, pull state, bars and adapter
            // are reset inside those methods, or not at all if nothing was selected.
            case R.id.rl://标记已读
                markSelectedRead();
                break;
            case R.id.rm:
                deleteSelected();
                break;
            // Checks are cleared on both entering and leaving edit mode, so no selection survives
            // a toggle.
            case R.id.a98: {
                //重置选择状态
                for (InvoiceMessage invoiceInfo : messages) {
                    invoiceInfo.setChecked(false);
                }
                selectAllBox.setChecked(false);
                adapter.notifyDataSetChanged();
                if (!editMode) {
                    editMode = true;
                    editButton.setText("取消");
                    //显示底部控制栏
                    bottomBar.setVisibility(View.VISIBLE);
                    if (editModeCallback != null) {
                        editModeCallback.onEnterEditMode();
                    }
                    adapter.setEditMode(true);
                    //禁止上拉加载更多
                    updatePullEnabled();
                } else {
                    editMode = false;
                    editButton.setText("编辑");
                    exitEditMode();
                    adapter.setEditMode(false);
                    updatePullEnabled();
                    updateSelectAllState();
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Each branch changes only one setting: entering edit mode turns off load-more, and leaving it
     * turns pull-to-refresh back on. Load-more stays off because the list never enables it.
     */
    private void updatePullEnabled() {
        if (editMode) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullRefreshEnable(true);
        }
    }

    /**
     * 发送标记已读的请求
     *
     * @param params 勾选的已读消息ID
     */
    private void sendMarkRead(String params) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            HttpUtils http = new HttpUtils();
            RequestParams param = new RequestParams();
            param.addBodyParameter("mark", "0203");
            param.addBodyParameter("member_id", user.getMember_id());
            param.addBodyParameter("token", user.getToken());
            param.addBodyParameter("message_ids", params);
            final Dialog dialog = DialogUtils2.createDialog(context);
            http.send(HttpRequest.HttpMethod.POST, "https://www.billing.example/mobile-app/interfaces.do", param, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    LogUtil.info(info.result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }

            });
        } else {
            ToastUtil.show(context, R.string.dp);
        }

    }

    /**
     * 标记已读
     */
    private void markSelectedRead() {
        // All notifications are cleared before the selection is checked, so this happens even when
        // nothing is selected.
        JPushInterface.clearAllNotifications(context);
        List<InvoiceMessage> message = new ArrayList<>();
        //找出已选择消息
        for (InvoiceMessage info : messages) {
            if (info.isChecked()) {
                message.add(info);
            }
        }
        // With no rows checked this returns early and the screen stays in edit mode.
        if (message.size() < 1) return;
        String params_read = "";
        // A single selection sends its bare id and is marked read whatever its tag. With several,
        // rows already tagged "1" are skipped and each remaining id is followed by a comma: unread
        // ids 5 and 7 give "5,7,".
        if (message.size() == 1) {
            params_read += message.get(0).getMessage_id();
            // 修改数据库状态为 已读···
            messageDao.markRead(message.get(0));
            message.get(0).setMessafe_tag("1");
            if (!TextUtils.isEmpty(message.get(0).getMessage_pushId())) {
                // 清除指定消息通知
                JPushInterface.clearNotificationById(context,
                        Integer.parseInt(message.get(0).getMessage_pushId()));
            }
        } else {
            for (InvoiceMessage obj : message) {
                if (!"1".equals(obj.getMessafe_tag())) {
                    messageDao.markRead(obj);// 修改数据库状态为
                    // 已读···
                    obj.setMessafe_tag("1");
                    params_read += obj.getMessage_id() + ",";
                    if (!TextUtils.isEmpty(obj.getMessage_pushId())) {
                        JPushInterface.clearNotificationById(context, Integer
                                .parseInt(obj.getMessage_pushId()));
                    }
                }
            }
        }
        // The request goes out with whatever string was built, and then edit mode ends and
        // listeners are told to refresh.
        sendMarkRead(params_read);
        exitEditMode();
        EventBus.getDefault().post(new RefreshEvent(99));
    }

    /**
     * 发送删除消息的请求
     *
     * @param params 已选择消息ID
     */
    private void sendDelete(String params) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            HttpUtils http = new HttpUtils();
            RequestParams param = new RequestParams();
            param.addBodyParameter("mark", "0202");
            param.addBodyParameter("member_id", user.getMember_id());
            param.addBodyParameter("token", user.getToken());
            param.addBodyParameter("message_ids", params);
            final Dialog dialog = DialogUtils2.createDialog(context, "正在删除...");
            dialog.show();
            http.send(HttpRequest.HttpMethod.POST, "https://www.billing.example/mobile-app/interfaces.do", param, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String result = info.result;
                    handleDeleteResponse(result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            ToastUtil.show(context, R.string.dp);
        }
    }

    /**
     * 处理删除消息的响应
     */
    private void handleDeleteResponse(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                Map<String, Object> map = JsonUtils.parse(result);
                Map<String, Object> head = (Map<String, Object>) map.get("head");
                Map<String, String> service = (Map<String, String>) head
                        .get("service");
                String replyCode = service.get("replyCode");
                String replyMsg = service.get("replyMsg");
                if ("0000".equals(replyCode)) {
                    ToastUtil.show(context, replyMsg);// 返回成功
                    // 删除数据库消息
                    messageDao.deleteMessages(pendingDelete);
                    loadMessages();
                    EventBus.getDefault().post(new RefreshEvent(99));
                }
                // replyMsg is shown for any parsed reply, so failure messages from the server
                // reach the user too.
                ToastUtil.show(context, replyMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已选消息
     */
    private void deleteSelected() {
        ArrayList<InvoiceMessage> message = new ArrayList<>();
        //找到选中的消息
        for (InvoiceMessage info : messages) {
            if (info.isChecked()) {
                message.add(info);
            }
        }
        if (message.size() == 0) return;
        exitEditMode();
        String params_delete = "";
        pendingDelete = new ArrayList<>();
        // A single selection is always sent to the server. With several, a row whose message_id is
        // "0" is deleted at once by push id and is not sent: ids 0, 12 and 15 delete the first
        // locally and send "12,15,".
        if (message.size() == 1) {
            params_delete += message.get(0).getMessage_id();
            pendingDelete.add(message.get(0));
        } else {
            for (InvoiceMessage obj : message) {
                if ("0".equals(obj.getMessage_id())) {
                    messageDao.deleteByPushId(obj.getMessage_pushId());
                } else {
                    params_delete += obj.getMessage_id() + ",";
                    pendingDelete.add(obj);
                }
            }
        }
        // When every selected row was handled locally, nothing is sent and the list reloads
        // straight away with a success toast.
        if (!TextUtils.isEmpty(params_delete)) {
            sendDelete(params_delete);
        } else {
            ToastUtil.show(context, "删除成功");
            loadMessages();
            EventBus.getDefault().post(new RefreshEvent(99));
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        editMode = false;
        updatePullEnabled();
        bottomBar.setVisibility(View.GONE);
        editButton.setText("编辑");
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新全选状态
     */
    private void updateSelectAllState() {
        int count = 0;
        for (InvoiceMessage info : messages) {
            if (info.isChecked()) {
                count++;
            }
        }
        if (messages.size() == count) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        selectAllBox.setChecked(allSelected);
    }

    /**
     * 全选切换
     */
    private void toggleSelectAll() {
        if (!allSelected) {
            for (InvoiceMessage info : messages) {
                info.setChecked(true);
            }
            allSelected = true;
        } else {
            for (InvoiceMessage info : messages) {
                info.setChecked(false);
            }
            allSelected = false;
        }
        selectAllBox.setChecked(allSelected);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
                deleteItem.setWidth(DensityUtil.dip2px(context, 90.0F));
                deleteItem.setIcon(R.drawable.oe);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the red delete button. Only the swiped row is
                // checked, and it goes through the same delete path as a multi-select.
                switch (index) {
                    case 0:
                        for (InvoiceMessage info : messages) {
                            info.setChecked(false);
                        }
                        messages.get(position).setChecked(true);
                        // deleteSelected also runs exitEditMode, so a swipe delete made during
                        // edit mode ends it as well.
                        deleteSelected();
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


    @Override
    public void onResume() {
        // StatService page tracking needs onResume and onPause called in pairs, once each in the
        // matching lifecycle callback.
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
