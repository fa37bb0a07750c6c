/*
 * Shows a paged list of business records fetched by POST and opens a right-hand drawer for the
 * tapped record. The drawer hosts two child fragments built for that record, switched by a radio
 * group, and a bottom menu for check-all, a checked-money summary, delete and forward by email.
 * createView binds views and registers on EventBus, initData wires listeners and then loads page
 * 1, and onDestroyView unregisters. businessList, selectedBusiness, currentPage and isFirstLoad
 * are shared by the network callbacks and the drawer code. While isFirstLoad is true, the loading,
 * error and empty states are drawn in boxlayout instead of showing the list.
 */
package com.peltenor.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.business.AddFirstBusinessPlanActivity;
import com.peltenor.activity.business.BusinessActionCallback;
import com.peltenor.activity.business.BusinessAdapter;
import com.peltenor.activity.business.BusinessEvents;
import com.peltenor.activity.business.BusinessForwardFragment;
import com.peltenor.activity.business.BusinessFragment;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.BusinessBean;
import com.peltenor.bean.BusinessItemBean;
import com.peltenor.bean.JsonDatas;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BusinessHomeFragment extends BaseFragment implements DrawerLayout.DrawerListener, BusinessActionCallback, PullToRefreshSwipeMenuListView.OnRefreshListener {

    /**
     * These fields are filled by the generated view binder when createView calls ButterKnife.bind,
     * so none of them may be used before that call.
     */
    @BindView(R.id.ef)
    TextView tvRight;
    @BindView(R.id.jy)
    LinearLayout boxlayout;
    @BindView(R.id.jx)
    DrawerLayout drawerLayout;
    @BindView(R.id.jz)
    PullToRefreshSwipeMenuListView business_list;
    @BindView(R.id.k0)
    RelativeLayout rightDrawer;
    @BindView(R.id.k3)
    CheckBox allCheck;
    @BindView(R.id.k8)
    View grayBg;
    @BindView(R.id.k4)
    TextView tv_check_all;
    @BindView(R.id.k7)
    TextView detailMoney;
    @BindView(R.id.ka)
    RadioButton rb_my_business;
    @BindView(R.id.kb)
    RadioButton rb_forward;
    @BindView(R.id.kc)
    FrameLayout frameLayout;
    @BindView(R.id.k_)
    RadioGroup rg_business;
    @BindView(R.id.k1)
    RelativeLayout bottomMenu;
    @BindView(R.id.k5)
    LinearLayout buildPdf;
    @BindView(R.id.k6)
    LinearLayout delDetail;

    /**
     * Holds page 1 as returned by the server, with later pages appended to it, and list positions
     * map onto it with an offset of one.
     */
    private List<BusinessBean> businessList;
    private BusinessAdapter businessAdapter;
    private UserSession userSession;
    private BusinessForwardFragment forwardFragment;
    private BusinessFragment myBusinessFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Child fragment tags, indexed by the tag argument of switchFragment: 0 is used for the
     * my-business fragment and 1 for the forward fragment.
     */
    private String[] fragmentTags = new String[]{"tag1", "tag2"};
    /**
     * Record whose drawer is open, set on each item tap and read by the drawer-close, delete,
     * forward and summary code.
     */
    private BusinessBean selectedBusiness;
    private StatusView loadingView;
    /**
     * Last page that loaded successfully, and load-more asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * True until a page loads with reply code "0000", and set true again before reloads triggered
     * by events or a delete.
     */
    private boolean isFirstLoad = true;
    private PopupWindow forwardPopup;
    /**
     * Once true, a "3001" reply shows the empty view instead of the sample record again.
     */
    boolean isSampleShown = false;

    /**
     * Registering on EventBus here is paired with the unregister in onDestroyView, which lets the
     * onEventMainThread handler receive events while the view exists.
     */
    @Override
    public View createView(LayoutInflater inflateContentView) {
        View view = inflateContentView.inflate(R.layout.el, null, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        userSession = UserSession.newInstance();
        return view;
    }

    /**
     * Listeners must be set up before the first load, because loadBusinessPage uses loadingView,
     * which setupListeners creates.
     */
    @Override
    public void initData() {
        setupListeners();
        refreshFirstPage();
    }

    private void setupListeners() {
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(context, AddFirstBusinessPlanActivity.class, null);
            }
        });

        business_list.setXListViewListener(this);
        // The status view draws its loading, error and empty states inside boxlayout, which is
        // shown only while isFirstLoad is true.
        loadingView = new StatusView(context, boxlayout);
        //加载失败的点击监听
        loadingView.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always starts again from page 1.
                loadBusinessPage(1);
            }
        });

        // Kept locked closed so a swipe cannot open the drawer without a selected record, and only
        // an item tap opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // After clearCheck both buttons are unchecked, so the callback that clearCheck fires
        // matches neither branch and switches nothing.
        rg_business.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (rb_my_business.isChecked()) {
                    showMyBusiness();
                } else if (rb_forward.isChecked()) {
                    showForward();
                }
            }
        });

        drawerLayout.setDrawerListener(this);
        // The adapter starts with no data and gets a list through setData once a page or the
        // sample record arrives.
        businessAdapter = new BusinessAdapter(business_list, null, R.layout.d7);
        business_list.setAdapter(businessAdapter);
        business_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the drawer is open, a tap on the list only closes it, so a new record is
                // selected only from the closed state.
                if (drawerLayout.isDrawerOpen(rightDrawer)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    // position is one ahead of the businessList index, so position 1 selects the
                    // first record.
                    selectedBusiness = businessList.get(position - 1);
                    // Fresh child fragments are built for each selection, and onDrawerClosed
                    // removes the old pair from the child fragment manager.
                    forwardFragment = BusinessForwardFragment.newInstance(selectedBusiness);
                    myBusinessFragment = BusinessFragment.newInstance(selectedBusiness);

                    // The group was cleared on the last close, so this is a real state change and
                    // fires the listener, which shows myBusinessFragment and the bottom menu.
                    rb_my_business.setChecked(true);
                    // The open flag is set on the record and the adapter is refreshed so the row
                    // can reflect it, and onDrawerClosed resets it to "0".
                    selectedBusiness.setIS_OPEN("1");
                    businessAdapter.notifyDataSetChanged();
                    drawerLayout.openDrawer(rightDrawer);
                    // This needs myBusinessFragment, which was assigned just above.
                    updateCheckSummary();
                }
            }
        });

        grayBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(rightDrawer)) {
                    drawerLayout.closeDrawer(rightDrawer);
                }
            }
        });

        allCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled by the time onClick runs, so isChecked is the new
                // state: 10 is posted when checked, 11 when cleared.
                if (allCheck.isChecked()) {
                    EventBus.getDefault().post(new BusinessEvents.ActionEvent(10));
                } else {
                    EventBus.getDefault().post(new BusinessEvents.ActionEvent(11));
                }
            }
        });

        tv_check_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither the label nor the summary toggles the box on its own, so the state is
                // flipped in code and then the same 10/11 event is posted as a direct click would
                // post.
                allCheck.setChecked(!allCheck.isChecked());

                if (allCheck.isChecked()) {
                    EventBus.getDefault().post(new BusinessEvents.ActionEvent(10));
                } else {
                    EventBus.getDefault().post(new BusinessEvents.ActionEvent(11));
                }
            }
        });

        detailMoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                allCheck.setChecked(!allCheck.isChecked());

                if (allCheck.isChecked()) {
                    EventBus.getDefault().post(new BusinessEvents.ActionEvent(10));
                } else {
                    EventBus.getDefault().post(new BusinessEvents.ActionEvent(11));
                }
            }
        });

        delDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete and forward do nothing while the selected record is the sample one, which
                // loadSampleData flags through setSF(true).
                if (!selectedBusiness.isSF()) {
                    postDeleteEvent();
                }
            }
        });

        buildPdf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedBusiness.isSF()) {
                    openForwardDialog();
                }
            }
        });

        // Check-all stays off until updateCheckSummary finds at least one item.
        setCheckAllEnabled(false);
    }


    public void refreshList() {
        businessAdapter.notifyDataSetChanged();
    }

    public void setCheckAllEnabled(boolean enable) {
        allCheck.setEnabled(enable);
    }

    /**
     * Load-more stays off until a full page arrives, because loadBusinessPage turns it on only
     * when ten or more items come back.
     */
    void refreshFirstPage() {
        business_list.setPullLoadEnable(false);
        business_list.setPullRefreshEnable(true);
        loadBusinessPage(1);
    }

    /**
     * commitAllowingStateLoss lets the switch commit even if the fragment's state was already
     * saved, at the cost of possibly losing it on restore.
     */
    private void switchFragment(Fragment from, Fragment to, int tag) {
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The target is added into the frameLayout container under its tag on the first switch of
        // a drawer session and only shown afterwards, while the other fragment is hidden.
        if (!to.isAdded()) {
            fragmentTransaction
                    .hide(from).add(R.id.kc, to, fragmentTags[tag])
                    .show(to)
                    .commitAllowingStateLoss();
        } else {
            fragmentTransaction
                    .hide(from).show(to)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The bottom menu (check-all, summary, delete, forward) belongs to the my-business tab and is
     * hidden on the forward tab.
     */
    private void showMyBusiness() {
        switchFragment(forwardFragment, myBusinessFragment, 0);
        bottomMenu.setVisibility(View.VISIBLE);
    }

    private void showForward() {
        switchFragment(myBusinessFragment, forwardFragment, 1);
        bottomMenu.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Unlocking while open lets the user swipe the drawer closed, and tvRight is hidden
        // meanwhile.
        tvRight.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        tvRight.setVisibility(View.VISIBLE);
        // This resets the state set by the item tap, so the row, the check-all box and the drawer
        // lock return to their closed-state values.
        selectedBusiness.setIS_OPEN("0");
        businessAdapter.notifyDataSetChanged();
        allCheck.setChecked(false);
        setCheckAllEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Clearing the group means the next rb_my_business.setChecked(true) counts as a change and
        // switches fragments again.
        rg_business.clearCheck();

        // Both child fragments are removed so the next selection can add its own new pair under
        // the same tags.
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.remove(forwardFragment).remove(myBusinessFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }


    /**
     * Posts a page request and, on reply "0000", replaces the list for page 1 or appends for later
     * pages, while other outcomes go to the error, login or sample paths below.
     */
    private void loadBusinessPage(final int page) {
        // Only the first load covers the list with the loading view, and later refreshes rely on
        // the list's own pull indicators.
        if (isFirstLoad) {
            boxlayout.setVisibility(View.VISIBLE);
            business_list.setVisibility(View.GONE);
            loadingView.showLoading();
            LogUtil.log("  box.showLoadingLayout();");
        }
        // With no network, the empty message shows the error view on a first load and otherwise
        // shows nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showMessage("");
            return;
        }

        // 15 * 1000 is passed as the client timeout, which is 15 seconds in milliseconds.
        HttpUtils httpUtils = new HttpUtils(15 * 1000);
        RequestParams rp = new RequestParams();

        rp.addBodyParameter("mark", "3002");
        rp.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        rp.addBodyParameter("token", userSession.getToken());
        // The page number is sent as a decimal string.
        rp.addBodyParameter("CURR_PAGE", page + "");

        httpUtils.send(HttpMethod.POST, "https://www.service.example/app/interfaces.do", rp, new HttpCallback<String>(context, false, false) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The pull indicator is stopped before the body is inspected, so it ends on every
                // successful response whatever the reply code.
                finishRefreshing(page);
                LogUtil.log(responseInfo.result);
                if (TextUtils.isEmpty(responseInfo.result.toString())) {
                    showMessage("请求数据失败");
                } else {
                    JsonDatas<BusinessBean> jsonDatas = null;
                    try {
                        //用GSON解析JSON数据
                        jsonDatas = new Gson().fromJson(responseInfo.result.toString(), new TypeToken<JsonDatas<BusinessBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        //GSON解析未成功,改为解析成Root查看返回码
                        JsonParser jsonParser = new JsonParser();
                        Root root = jsonParser.parseRoot(responseInfo.result.toString());
                        try {
                            // When the body does not fit JsonDatas it is parsed as Root, and reply
                            // code "0010" shows the server message and opens LoginActivity with
                            // request code 8.
                            if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // jsonDatas stays null when parsing failed and the code was not "0010", which
                    // gives a generic error.
                    if (jsonDatas == null) {
                        showMessage("请求出错");
                        return;
                    }
                    // Reply "3001" goes to the sample-data path, and any code other than "0000"
                    // shows the server's message.
                    if ("3001".equals(jsonDatas.getReplyCode())) {
                        loadSampleData(page);
                    } else if (!"0000".equals(jsonDatas.getReplyCode())) {
                        showMessage(jsonDatas.getReplyMsg());
                    } else {
                        // The first successful page swaps the status view for the list, and only
                        // then does isFirstLoad become false.
                        if (isFirstLoad) {
                            loadingView.hide();
                            isFirstLoad = false;
                            boxlayout.setVisibility(View.GONE);
                            business_list.setVisibility(View.VISIBLE);
                        }

                        List<BusinessBean> businessBeans = jsonDatas.getData().getItems();
                        // A null item list leaves the current list and currentPage as they were.
                        if (businessBeans == null) {
                            return;
                        }
                        // currentPage moves only on success, so a failed load-more asks for the
                        // same page next time.
                        currentPage = page;
                        if (page > 1) {
                            businessList.addAll(businessBeans);
                        } else {
                            // Page 1 replaces the list with the parsed one, so records from before
                            // a refresh are dropped.
                            businessList = businessBeans;
                        }
                        businessAdapter.setData(businessList);
                        // A short page means there are no more pages: with 7 items load-more is
                        // turned off, and with 10 it stays on.
                        if (businessBeans.size() < 10) {
                            business_list.setPullLoadEnable(false);
                        } else {
                            business_list.setPullLoadEnable(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure also stops whichever pull indicator this page started.
                super.onFailure(error, msg);
                finishRefreshing(page);
                showMessage("请求失败");
            }
        });
    }

    @Override
    public void onRefresh() {
        loadBusinessPage(1);
    }

    @Override
    public void onLoadMore() {
        // This asks for the page after the last one that loaded, so after page 2 loads it asks for
        // page 3.
        loadBusinessPage(currentPage + 1);
    }

    private void finishRefreshing(int page) {
        // Pages after 1 come from load-more, so the matching indicator is stopped.
        if (page > 1) {
            business_list.stopLoadMore();
        } else {
            business_list.stopRefresh();
        }
    }

    private void showMessage(String msg) {
        // On a first load the error view is shown and msg is ignored, while after that a non-empty
        // msg becomes a toast.
        if (isFirstLoad) {
            loadingView.showError();
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(context, msg);
        }
    }

    private void loadSampleData(int page) {
        // The sample record is shown only for a first load or a page-1 reply and only until it has
        // been dismissed, and after that the empty view appears.
        if (!isSampleShown && (isFirstLoad || page == 1)) {
            loadingView.hide();
            // A fixed sample record is parsed into a BusinessBean and flagged with setSF(true), so
            // delete and forward treat it differently.
            BusinessBean businessBean = new Gson().fromJson("{\"BT_ID\":\"sssssss\",\"BIZ_PERSON\":\"示范人\",\"ITEMCOUNT\":\"1\",\"CREATE_DATE\":\"2017-08-31 10:34:16.0\",\"STATUS\":\"1\",\"NUM\":\"1\",\"END_DATE\":\"2017-09-02\",\"MEMBER_ID\":\"3384342\",\"START_DATE\":\"2017-08-31\",\"REASON\":\"示范数据\",\"SUMMONEY\":\"500\"}", BusinessBean.class);
            businessBean.setSF(true);
            businessList = new ArrayList<>();
            businessList.add(businessBean);
            boxlayout.setVisibility(View.GONE);
            business_list.setVisibility(View.VISIBLE);
            businessAdapter.setData(businessList);
            LogUtil.log("sssssssss");
        } else if (isFirstLoad || page == 1) {
            loadingView.showEmpty();
        }
    }

    public void refreshAll() {
        businessAdapter.notifyDataSetChanged();
        updateCheckSummary();
    }


    public void updateCheckSummary() {
        // This depends on myBusinessFragment having been created by an item tap, and it reads that
        // fragment's current item list.
        List<BusinessItemBean> businessItemBeans = myBusinessFragment.getItemList();
        String strMoney;
        // With no items, check-all is cleared and disabled and the summary reads zero items and
        // zero money.
        if (businessItemBeans == null || businessItemBeans.size() == 0) {
            allCheck.setChecked(false);
            allCheck.setEnabled(false);
            strMoney = "<font color=#888888>0个明细共</font>"
                    + "<font color=#ff4200>0</font>"
                    + "<font color=#888888>元</font>";
        } else {
            allCheck.setEnabled(true);
            int size = 0;
            float money = 0;
            for (BusinessItemBean business : businessItemBeans) {
                if (business.ischeck()) {
                    // Each checked amount is parsed as a float and rounded to 2 places with mode 4
                    // (ROUND_HALF_UP), so "12.345" adds 12.35, and with "3" also checked the total
                    // is 15.35 over 2 items.
                    money += new BigDecimal(Float.parseFloat(business.getMONEY())).setScale(2, 4).floatValue();
                    size++;
                }
            }
            // The box is checked only when at least one item exists and every item is checked, so
            // 2 of 3 checked leaves it clear.
            if (size != 0 && size == businessItemBeans.size()) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
            NumberFormat numberFormat = NumberFormat.getInstance();
            // Grouping is off, so a total of 1234.5 shows without a thousands separator.
            numberFormat.setGroupingUsed(false);
            strMoney = "<font color=#888888>" + size + "个明细共</font>"
                    + "<font color=#ff4200>" + numberFormat.format(money) + "</font><font color=#888888>元</font>";
        }
        detailMoney.setText(Html.fromHtml(strMoney));
    }

    public void onEventMainThread(BusinessEvents.BusinessChangedEvent event) {
        // Type 99 asks to delete event.business: a sample record is dropped on the spot, and any
        // other record is deleted on the server.
        if (event.type == 99) {
            if (event.business != null) {
                // Dismissing the sample clears the list, shows the empty view and sets
                // isSampleShown so the sample is not shown again.
                if (event.business.isSF()) { //是示范的时候
                    businessList.clear();
                    loadingView.showEmpty();
                    boxlayout.setVisibility(View.VISIBLE);
                    business_list.setVisibility(View.GONE);
                    isSampleShown = true;
                } else {
                    deleteBusiness(event.business.getBT_ID());
                }
            }
        } else if (event.type == 100) {
            // Types 100 and 101 close the drawer and reload page 1 with the loading view, and 101
            // first returns early if the fragment has no activity.
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            }
            isFirstLoad = true;
            loadBusinessPage(1);
        } else if (event.type == 101) {
            if (getActivity() == null) {
                return;
            }
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            }
            isFirstLoad = true;
            loadBusinessPage(1);
        }
    }

    private void deleteBusiness(String item_id) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Without a token, the login screen opens and nothing is sent.
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.rl);
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15 * 1000);
        RequestParams rp = new RequestParams();

        rp.addBodyParameter("mark", "3009");
        rp.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        rp.addBodyParameter("token", userSession.getToken());
        rp.addBodyParameter("BT_ID", item_id);
        httpUtils.send(HttpMethod.POST, "https://www.service.example/app/interfaces.do", rp, new HttpCallback<String>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if (TextUtils.isEmpty(responseInfo.result.toString())) {
                    showMessage("请求数据失败");
                } else {
                    JsonResponse jp = null;
                    try {
                        jp = new Gson().fromJson(responseInfo.result.toString(), JsonResponse.class);
                    } catch (Exception e) {
                        JsonParser jsonParser = new JsonParser();
                        Root root = jsonParser.parseRoot(responseInfo.result.toString());
                        try {
                            if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (jp == null) {
                        ToastUtil.show(context, "请求出错");
                        return;
                    }
                    // After a successful delete, page 1 is reloaded with isFirstLoad set so the
                    // loading view covers the list meanwhile.
                    if (!"0000".equals(jp.getReplyCode())) {
                        ToastUtil.show(context, jp.getReplyMsg());
                    } else {
                        isFirstLoad = true;
                        loadBusinessPage(1);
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
     * Event 12 is posted for other subscribers to act on, since this fragment does not call
     * deleteBusiness directly here.
     */
    private void postDeleteEvent() {
        EventBus.getDefault().post(new BusinessEvents.ActionEvent(12));
    }

    private void openForwardDialog() {
        List<BusinessItemBean> businessItemBeans = myBusinessFragment.getItemList();
        String item_ids = "";
        // Nothing is forwarded when the item list is empty or none of its items are checked, and
        // each case shows a toast.
        if (businessItemBeans == null || businessItemBeans.size() == 0) {
            ToastUtil.show(context, "暂无可发送的项");
            return;
        }
        for (BusinessItemBean business : businessItemBeans) {
            if (business.ischeck()) {
                // Checked ids are joined with a trailing comma, and then the last comma is cut:
                // "a," + "c," becomes "a,c".
                item_ids += business.getITEM_ID() + ",";
            }
        }
        if (TextUtils.isEmpty(item_ids)) {
            ToastUtil.show(context, "请选中要转发的项");
        } else {
            item_ids = item_ids.substring(0, item_ids.length() - 1);
            // This fragment is passed as the callback, so the popup later calls forwardBusiness,
            // and the popup is kept so it can be dismissed on success.
            forwardPopup = PopupHelper.getInstance().showEmailPopup(context, this, item_ids);
        }
    }

    @Override
    public void forwardBusiness(final String email, String item_ids) {
        // The sending steps follow deleteBusiness's pattern, and this request also carries the
        // email and the selected record's BT_ID.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showMessage("无网络连接，请检查网络");
            return;
        }
        if (TextUtils.isEmpty(userSession.getToken())) {
            ActivityNavigator.startActivity(context, LoginActivity.class, null);
            ToastUtil.show(context, R.string.rl);
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15 * 1000);
        RequestParams rp = new RequestParams();

        rp.addBodyParameter("mark", "3011");
        rp.addBodyParameter("MEMBER_ID", userSession.getMember_id());
        rp.addBodyParameter("token", userSession.getToken());
        rp.addBodyParameter("ITEM_IDS", item_ids);
        rp.addBodyParameter("EMAIL", email);
        rp.addBodyParameter("BT_ID", selectedBusiness.getBT_ID());
        httpUtils.send(HttpMethod.POST, "https://www.service.example/app/interfaces.do", rp, new HttpCallback<String>(context, true, true) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if (TextUtils.isEmpty(responseInfo.result.toString())) {
                    showMessage("请求数据失败");
                } else {
                    JsonResponse jp = null;
                    try {
                        jp = new Gson().fromJson(responseInfo.result.toString(), JsonResponse.class);
                    } catch (Exception e) {
                        JsonParser jsonParser = new JsonParser();
                        Root root = jsonParser.parseRoot(responseInfo.result.toString());
                        try {
                            if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (jp == null) {
                        ToastUtil.show(context, "请求出错");
                    } else if (!"0000".equals(jp.getReplyCode())) {
                        ToastUtil.show(context, jp.getReplyMsg());
                    } else {
                        // On success the popup closes and a record in status "2" becomes "3".
                        forwardPopup.dismiss();
                        if ("2".equals(selectedBusiness.getSTATUS())) {
                            selectedBusiness.setSTATUS("3");
                            businessAdapter.notifyDataSetChanged();
                        }
                        // The email is stored in Hawk under the member id.
                        Hawk.put(userSession.getMember_id(), email);
                        PopupHelper.getInstance().showAutoDismissPopup(context);
                        // Checking rb_forward fires the radio listener, which switches to the
                        // forward fragment and hides the bottom menu, and then events 13 and
                        // ForwardDoneEvent(9) are posted.
                        rb_forward.setChecked(true);
                        EventBus.getDefault().post(new BusinessEvents.ActionEvent(13));
                        EventBus.getDefault().post(new BusinessEvents.ForwardDoneEvent(9));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started and ended under the same name in onResume and onPause so each
        // visit is paired.
        StatService.onPageStart(getActivity(), "BusinessHomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "BusinessHomeFragment");
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register in createView, so events stop reaching handlers
        // that touch the views being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
