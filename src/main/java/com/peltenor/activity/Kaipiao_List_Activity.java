/*
 * Shows the signed-in member's invoice-code entries in a pull-to-refresh list and lets each row be
 * opened, edited or deleted. The list is fetched with request mark 10004 through StringThread. The
 * reply comes back to handler as message 4, is parsed by XmlPacket into InvoiceKaipiaoBean objects
 * and is copied into list, the same instance the adapter draws from. Swiping a row offers edit,
 * which opens AddKaipiaoActivity with that row, and delete, which stores the row index in
 * deletePost, posts message 3 and sends mark 10002; the reply, message 102, removes that row. The
 * list reloads on create, on every resume, on pull-down and when a child screen returns result
 * code 1.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.Item;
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
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.RefreshTime;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuCreator;
import com.peltenor.view.SwipeMenuItem;
import com.peltenor.view.adapter.Invoice_KaipiaoAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 我的开票码列表
 */
public class Kaipiao_List_Activity extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener,
        View.OnClickListener {


    private static String TAG = Kaipiao_List_Activity.class.getSimpleName();

    private Context context;
    /**
     * Session holder that supplies member_id and token for every request sent from this screen.
     */
    private UserSession mainConstant;
    /**
     * Request runner shared by the list and delete requests; the delete reply is read back from it
     * with getstringxml(), so it must be the instance that sent the request.
     */
    private StringThread st;
    private XmlPacket packet;
    private Button btn_right;
    private ImageView title_back_iv;

    private PullToRefreshSwipeMenuListView lv_msgList = null;
    private Invoice_KaipiaoAdapter adapter;

    /**
     * Backing list handed to the adapter in initView. It is changed in place (clear, addAll,
     * remove) and never reassigned, so the adapter keeps seeing the same rows after
     * notifyDataSetChanged.
     */
    private List<InvoiceKaipiaoBean> list = new ArrayList<InvoiceKaipiaoBean>();
    /**
     * Empty-state view: shown when the list ends up empty or the server rejects the list request,
     * and hidden on a successful list reply.
     */
    private FrameLayout fl_null;
    private ImageButton editButton;

    private int deletePost = 0;//需要删除的条目位置
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevanceaccount);
        context = this;
        st = new StringThread(this);
        packet = new XmlPacket();
        mainConstant = UserSession.newInstance();
        // initView must run first, because setSwipeMenu attaches to the lv_msgList found there and
        // the getData reply updates adapter and fl_null.
        initView();
        setSwipeMenu();
        // onResume also calls getData, so a fresh start sends the list request twice.
        getData();
    }

    private void initView() {

        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("开票码列表");
        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
        title_back_iv.setVisibility(View.VISIBLE);
        title_back_iv.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.title_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("添加");
        btn_right.setOnClickListener(this);
        fl_null = (FrameLayout) findViewById(R.id.fl_null);
        lv_msgList = (PullToRefreshSwipeMenuListView) findViewById(R.id.activity_relevanaccount_ls);
        // Pull-down refresh is on and load-more is off, so only onRefresh reloads data and
        // onLoadMore stays empty.
        lv_msgList.setPullRefreshEnable(true);
        lv_msgList.setPullLoadEnable(false);
        lv_msgList.setXListViewListener(this);
        // The adapter wraps list itself, which is why later changes only need
        // notifyDataSetChanged.
        adapter = new Invoice_KaipiaoAdapter(this, list);
        lv_msgList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Click positions here run one ahead of list indices, so position 1 opens
                // list.get(0); the swipe menu listener below uses its position unchanged.
                Log.i(TAG, "标记是否已读" + (position - 1));
                InvoiceKaipiaoBean inKaipiaoBean = list.get(position - 1);
                if (inKaipiaoBean != null) {
                    Bundle inBundle = new Bundle();
                    // Key read by Kaipiao_SecondActivity through getSerializableExtra.
                    inBundle.putSerializable("inKaipiaoBeanDetail", inKaipiaoBean);
                    PageJumps.PageJumps(context,
                            Kaipiao_SecondActivity.class, inBundle, 0);
                }
            }
        });

    }

    /**
     * Gives every row the same two-button swipe menu and routes button taps; the order of the
     * addMenuItem calls fixes the index passed to onMenuItemClick.
     */
    private void setSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // First item, index 0: a grey, text-only edit button.
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xDC, 0xDC,
                        0xDC)));
                // 90 dp converted for the device density, for example 180 px at density 2.0.
                openItem.setWidth(dp2px(Kaipiao_List_Activity.this, 90));
                openItem.setTitle("修改");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.rgb(63, 200, 246));
                menu.addMenuItem(openItem);

                // Second item, index 1: a red delete button with an icon and no title.
                SwipeMenuItem deleItem = new SwipeMenuItem(
                        getApplicationContext());
                deleItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0,
                        0)));
                deleItem.setWidth(dp2px(Kaipiao_List_Activity.this, 90));
                deleItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleItem);
            }
        };
        lv_msgList.setMenuCreator(creator);
        lv_msgList
                .setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        switch (index) {
                            case 0:// 修改
                                Bundle modificationBundle = new Bundle();
                                // Kaipiao_SecondActivity uses the same key for its edit action, so
                                // AddKaipiaoActivity receives the bean the same way from both
                                // screens.
                                modificationBundle.putSerializable("kaipiaoBean", (Serializable) list.get(position));

                                LogUtil.v(list.get(position).toString());
                                PageJumps.PageJumps(context, AddKaipiaoActivity.class, modificationBundle, 0);

                                break;
                            case 1:// 删除
                                // The index is kept because the server reply arrives later in
                                // handler case 102, which removes list.get(deletePost). The row at
                                // deletePost must still be the deleted entry when that reply
                                // arrives.
                                deletePost = position;
                                // The delete is not sent here; handler message 3 looks up the
                                // row's id and calls deletePositionKaipiao.
                                handler.sendEmptyMessage(3);
                                break;
                        }
                    }
                });
        lv_msgList.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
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
        LogUtil.v("base页面 恢复 onResume" + this);
        super.onResume();
        // Reloading on every resume picks up changes made in AddKaipiaoActivity or the detail
        // screen after returning.
        getData();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        LogUtil.v("base页面 暂停 onPause" + this);
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 获取开票码列表
     */
    public void getData() {
        // Without a network connection only a toast appears, and a running pull-down refresh is
        // not stopped, since stopRefresh runs only in handler case 4.
        if (!NetworkInfoUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.no_net);

        } else {

            // 10004：获取开票码列表
            Map<String, String> map = new HashMap<>();
            map.put("mark", "10004");
            map.put("member_id", mainConstant.getmember_id());
            map.put("token", mainConstant.getToken());
            // Message code 4 routes the reply to handler case 4, which reads the reply text from
            // msg.obj.
            st.start(map, 4, null,
                    context, handler);
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so every case runs there and
     * may touch views and list directly. Case 3 starts a delete, 102 handles the delete reply and
     * 4 handles the list reply.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    deletePositionKaipiao(list.get(deletePost).getId());//删除开票信息
                    break;
                case 102:
                    // The delete reply is taken from st, not from msg.obj as in case 4.
                    String data3 = st.getstringxml();
                    if (!TextUtils.isEmpty(data3)) {
                        Root root = packet.parseQueryDetailXml_(data3);
                        if (root.getHead() != null
                                && root.getHead().getService() != null) {
                            // Reply code 0000 marks success; any other code only shows the
                            // server's message.
                            if (root.getHead().getService().getReplyCode()
                                    .equals("0000")) {
                                ToastUtil.showToast(context, root.getHead()
                                        .getService().getReplyMsg());

                                LogUtil.v(list.get(deletePost) + "");
                                // The row is removed locally instead of reloading, and fl_null
                                // appears once the last row is gone.
                                list.remove(list.get(deletePost));
                                adapter.notifyDataSetChanged();
                                if (list.isEmpty()) {
                                    fl_null.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtil.showToast(
                                        context,
                                        root.getHead().getService()
                                                .getReplyMsg());
                            }
                        }

                    }
                    break;

                case 4:// 开票码信息
                    try {
                        // If msg.obj is null, toString() throws; the catch below absorbs it and
                        // the refresh steps after it still run.
                        String data = msg.obj.toString();
                        LogUtil.e(data);
                        boolean bankclaim = data != null | !TextUtils.isEmpty(data);
                        if (!bankclaim) {
                            ToastUtil.showToast(context,
                                    R.string.error_packet2);
                        } else {
                            Root root = packet.parseQueryDetailXml_Message(data);
                            if (root.getHead() != null
                                    && root.getHead().getService() != null) {
                                if (root.getHead().getService().getReplyCode()
                                        .equals("0000")) {
                                    // fl_null is hidden on any successful reply; the else branch
                                    // below shows it again if no entries were parsed.
                                    fl_null.setVisibility(View.GONE);
                                    // Only the first items group is read, and each Item field is
                                    // looked up by name with get.
                                    List<Item> item = root.getBody().getItems().get(0).getItem();
                                    // Entries are built in a separate list, so list is touched
                                    // only after the whole reply has parsed.
                                    List<InvoiceKaipiaoBean> inBeanEntities = new ArrayList<InvoiceKaipiaoBean>();

                                    for (int i = 0; i < item.size(); i++) {
                                        InvoiceKaipiaoBean inKaipiaoBean = new InvoiceKaipiaoBean();
                                        inKaipiaoBean.setId(item.get(i).get("id"));
                                        inKaipiaoBean.setFkfMc(item.get(i).get("fkfMc"));
                                        inKaipiaoBean.setFkfSbh(item.get(i)
                                                .get("fkfSbh"));
                                        inKaipiaoBean.setFkflb(item.get(i)
                                                .get("fkflb"));
                                        inKaipiaoBean.setFkfdz(item.get(i)
                                                .get("fkfdz"));
                                        inKaipiaoBean.setUuid(item.get(i)
                                                .get("uuid"));
                                        inKaipiaoBean.setMobile(item.get(i)
                                                .get("mobile"));
                                        inKaipiaoBean.setCjrq(item.get(i).get("cjrq"));
                                        inKaipiaoBean.setBankcount(item.get(i)
                                                .get("bankcount"));
                                        // If get returns null for default, trim() throws; the
                                        // catch below then leaves list unchanged.
                                        inKaipiaoBean.setDefaults(item.get(i)
                                                .get("default").trim());
                                        inBeanEntities.add(inKaipiaoBean);
                                    }

                                    // The list is replaced when at least one entry was parsed. A
                                    // successful reply with no entries empties the list and shows
                                    // fl_null.
                                    if (inBeanEntities != null
                                            && inBeanEntities.size() > 0) {
                                        list.clear();
                                        list.addAll(inBeanEntities);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        fl_null.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // A rejected list request shows fl_null but keeps the current
                                    // rows in list.
                                    fl_null.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Without a head or service block, the toast text comes from
                                // parseQueryDetailXml_Reult on the raw reply.
                                ToastUtil.showToast(context,
                                        packet.parseQueryDetailXml_Reult(data));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These steps follow the try/catch, so the refresh header is always stopped
                    // and timestamped, even when parsing throws. The time is stored through
                    // RefreshTime as month-day hour:minute and read back for the header.
                    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
                            Locale.getDefault());
                    RefreshTime.setRefreshTime(Kaipiao_List_Activity.this,
                            df.format(new Date()));
                    lv_msgList.setRefreshTime(RefreshTime
                            .getRefreshTime(Kaipiao_List_Activity.this));
                    lv_msgList.stopRefresh();
                    lv_msgList.stopLoadMore();
                    break;

            }
        }


    };

    /**
     * Sends mark 10002 for the given entry id and shows a progress text while waiting; the reply
     * comes to handler case 102. Without a network only a toast appears and the row stays.
     */
    private void deletePositionKaipiao(String id) {
        if (!NetworkInfoUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.no_net);
        } else {

            // 10002：删除开票码
            Map<String, String> map = new HashMap<String, String>();
            map.put("mark", "10002");
            map.put("member_id", mainConstant.getmember_id());
            map.put("token", mainConstant.getToken());
            map.put("id", id);
            st.start(map, 102, null, context, handler, "正在删除…");
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down reuses the normal list request, and the header is stopped in handler case 4.
        getData();

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpVal
     * @return
     */
    public static int dp2px(Context context, float dpVal) {
        // applyDimension multiplies by the display density, and the int cast truncates: 90 dp at
        // density 1.5 gives 135 px, and 10.5 dp at 1.5 gives 15.75, stored as 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                PageJumps.finish(this);
                break;
            case R.id.title_right:
                // Opens the add screen; when it returns result code 1, onActivityResult reloads
                // the list.
                PageJumps.PageJumps(context, AddKaipiaoActivity.class, null, 1);
                break;


            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.v("resultCode---->" + resultCode);
        // Only result code 1 reloads, whatever the request; onResume also reloads on return.
        if (resultCode == 1) {

            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
