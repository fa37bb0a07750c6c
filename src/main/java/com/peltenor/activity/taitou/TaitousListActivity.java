/*
 * Shows the signed-in member's invoice titles one per page in a ViewPager, loaded by a form POST
 * whose reply is turned into InvoiceKaipiaoBean objects, kept in the invoices list and handed to
 * the adapter. The page on screen is the selection: edit, view, delete and the share action all
 * index invoices with pager.getCurrentItem(). A toggle button animates a menu panel that leads to
 * sharing, adding a title, or a popup that looks a title up by its code word; the share action
 * opens a second popup that creates a code word for the current title. EventBus events from other
 * screens reload the list or replace the current entry. Each request checks the server's reply
 * code, and "0010" sends the user to LoginActivity with request code 8.
 */
package com.peltenor.activity.taitou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.adapter.InvoiceTaitouAdapter;
import com.peltenor.bean.InvoiceKaipiaoBean;
import com.peltenor.bean.InvoiceTaitouBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.AnimationUtils2;
import com.peltenor.util.DensityUtil2;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.JsonParser;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.StringUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用viewPager的形式展示历史抬头信息
 * 已废弃
 */
@Deprecated
public class TaitousListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ViewUtils.inject in onCreate, so these views are null until that call has run.
     */
    @ViewInject(R.id.a7)
    private ViewPager pager;
    /**
     * Tapping this image opens or closes the menu panel; its icon is swapped at the start of each
     * animation.
     */
    @ViewInject(R.id.pk)
    private ImageView toggleButton;
    /**
     * Shown only when an expand animation ends and hidden when a collapse animation ends.
     */
    @ViewInject(R.id.ph)
    private RelativeLayout panel;
    @ViewInject(R.id.pj)
    private LinearLayout addLayout;
    @ViewInject(R.id.pi)
    private LinearLayout manageLayout;
    @ViewInject(R.id.km)
    private LinearLayout shareLayout;
    /**
     * Host view that the StatusView draws its loading, empty and error states into.
     */
    @ViewInject(R.id.p2)
    private FrameLayout emptyContainer;

    private InvoiceTaitouAdapter adapter;
    private StatusView stateView;
    /**
     * Holds whichever popup was opened last; the request callbacks read it to check isShowing()
     * and to dismiss it after a reply.
     */
    private PopupWindow popupWindow;


    /**
     * Error label inside the create popup; it is assigned by showCreatePopup, so createPassword
     * must run only after that popup has been built.
     */
    private TextView titleErrorText;
    /**
     * Error label inside the lookup popup, assigned by showLookupPopup and used by lookupPassword.
     */
    private TextView passwordErrorText;
    /**
     * Replaced as a whole on each successful load; the pager page index is used directly as an
     * index into this list.
     */
    private List<InvoiceKaipiaoBean> invoices;//抬头列表


    /**
     * Changed only in the animation end callbacks, so it reports the menu as closed until an
     * expand animation has fully finished.
     */
    private boolean expanded = false;//导航菜单展示状态，默认不展示
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout has to be set before injection, because ViewUtils.inject looks up each
        // annotated id in it.
        setContentView(R.layout.bh);
        // Injection has to come before initView, which sets listeners on the injected views.
        ViewUtils.inject(this);
        // Registration lets onEventMainThread receive invoice events; it is undone in onDestroy.
        EventBus.getDefault().register(this);//事件的注册
        initView();
        // Built after initView but before the first loadList, since loadList begins with
        // stateView.showLoading().
        stateView = new StatusView(context,emptyContainer);
        stateView.setEmptyMessage("暂无开票抬头信息，添加一条吧！");
        stateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the same full load again, starting from the loading state.
                loadList();
            }
        });
        loadList();//加载抬头列表
    }

    /***
     * 初始化页面
     */
    private void initView(){
        // Sets the status bar color, a titled bar and a right-hand action that opens the share
        // popup for the title on the current page.
        setStatusBarColor(R.color.q);
        showTitleWithBackground("发票抬头", R.color.q);
        actionBar.addRightAction("设置共享", new ActionBarView.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a load has produced at least one title, so the list is never
                // indexed while empty.
                if (invoices != null && invoices.size() > 0) {
                    popupWindow = showCreatePopup(invoices.get(pager.getCurrentItem()).getId());
                }
            }
        });

        this.manageLayout.setOnClickListener(this);
        this.addLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        adapter = new InvoiceTaitouAdapter(context);
        pager.setAdapter(adapter);
        // Keeps up to ten pages on each side of the current one alive, so swiping back and forth
        // does not rebuild nearby pages.
        pager.setOffscreenPageLimit(10);
        toggleButton.setOnClickListener(this);
    }

    /**
     * Chooses by the expanded flag, which changes only when an animation ends, so the icon can
     * already show the new state while the flag still holds the old one.
     */
    private void toggleMenu(){
        if (this.expanded){
            this.collapse();
        }else{
            this.expand();
        }
    }

    private void expand(){
        this.toggleButton.setImageResource(R.drawable.rw);
        Animation anim = AnimationUtils2.showAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button stops taking taps while the animation runs, so a second tap cannot
                // start an overlapping expand or collapse.
                toggleButton.setClickable(false);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel appears only after the button animation has finished.
                panel.setVisibility(View.VISIBLE);
                toggleButton.setClickable(true);
                expanded = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.toggleButton.startAnimation(anim);
    }

    private void collapse(){
        this.toggleButton.setImageResource(R.drawable.rx);
        Animation anim = AnimationUtils2.hideAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                toggleButton.setClickable(false);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                panel.setVisibility(View.GONE);
                toggleButton.setClickable(true);
                expanded = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.toggleButton.startAnimation(anim);
    }


    /***
     * 加载抬头列表
     */
    private void loadList(){
        // The loading view comes first so that each early return below can swap it for an error or
        // hidden state.
        stateView.showLoading();
        // With no network, a toast and the error state, whose retry button calls this method
        // again, are shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.as);
            stateView.showError();
            return;
        }
        // The list request carries the member id and token from the current UserSession together
        // with the mark value "10004".
        UserSession us = UserSession.newInstance();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "10004");
        params.addBodyParameter("member_id", us.getMember_id());
        params.addBodyParameter("token", us.getToken());
        utils.send(HttpRequest.HttpMethod.POST, "https://invoice-api.example/app/interfaces.do", params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String Url = objectResponseInfo.result;
                LogUtil.log(Url);
                // An empty body hides the status view and shows a toast, and invoices keeps its
                // previous contents.
                if (!TextUtils.isEmpty(Url)) {
                    JsonParser parser = new JsonParser();
                    Root root = parser.parse(Url);
                    //判断返回码是否正确
                    if (root==null||root.getHead()==null||root.getHead().getService()==null){//请求错误
                        stateView.hide();
                        ToastUtil.show(context, R.string.fo);
                        return;
                    }
                    // Any code other than "0000" stops here: "0010" shows the server message and
                    // opens login with request code 8, "1111" shows the empty state, and other
                    // codes only hide the status view.
                    if (!"0000".equals(root.getHead().getService().getReplyCode())) {//未成功获取到返回码
                        stateView.hide();
                        if ("0010".equals(root.getHead().getService().getReplyCode())) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityForResult(intent, 8);
                        }else if("1111".equals(root.getHead().getService().getReplyCode())){
                            stateView.showEmpty();
                        }
                        return;
                    }
                    // Only the first entry of getItems() is read; a reply without a body or an
                    // items entry counts as no rows.
                    int unm = root.getBody() == null || root.getBody().getItems().isEmpty() ? 0
                            : root.getBody().getItems().get(0).getItem().size();//返回条数
                    LogUtil.logInfo("======" + unm);
                    // When the count is below one the screen calls goBack() rather than showing
                    // the empty state.
                    if(root.getBody()==null||unm<1){
                        goBack();
                        return;
                    }

                    // Each Item is read by its string keys and copied field by field into a new
                    // bean; for example "fkfMc" becomes the bean's FkfMc and "default" becomes
                    // Defaults with surrounding whitespace removed.
                    List<Item> ii = root.getBody().getItems().get(0).getItem();
                    List<InvoiceKaipiaoBean> list = new ArrayList<>();
                    for (int i = 0; i < ii.size(); i++) {
                        InvoiceKaipiaoBean kp=new InvoiceKaipiaoBean();
                        kp.setId(ii.get(i).get("id"));
                        kp.setFkfMc(ii.get(i).get("fkfMc"));
                        kp.setFkfSbh(ii.get(i).get("fkfSbh"));
                        kp.setFkflb(ii.get(i).get("fkflb"));
                        kp.setFkfdz(ii.get(i).get("fkfdz"));
                        kp.setUuid(ii.get(i).get("uuid"));
                        kp.setMobile(ii.get(i).get("mobile"));
                        kp.setCjrq(ii.get(i).get("cjrq"));
                        kp.setBankcount(ii.get(i).get("bankcount"));
                        kp.setEmail(ii.get(i).get("email"));
                        kp.setDefaults(ii.get(i).get("default").trim());
                        kp.setBankname(ii.get(i).get("bankname"));
                        kp.setTelephone(ii.get(i).get("telephone"));
                        list.add(kp);
                    }
                    // Both the field and the adapter get the new list, so every page index refers
                    // to the rows from this reply.
                    invoices  = list;
                    adapter.setBeans(invoices);
                    if (invoices!=null&&invoices.size()>0){
                        stateView.showContent();
                        // After each reload the pager goes back to the first title.
                        pager.setCurrentItem(0);
                    }else{
                        stateView.showEmpty();
                    }
                }else{
                    stateView.hide();
                    ToastUtil.show(context, R.string.c0);
                }
            }

            // On a transport failure the status view is only hidden; no toast or retry view
            // appears.
            public void onFailure(HttpException e, String s) {
                stateView.hide();
            }
        });
    }


    /***
     * 导航上导航编辑当前抬头
     */
    public void editSelected() {
        // The title on the current page is passed as "inBean" to AddTaitouActivity, which opens
        // with it for editing.
        Bundle bundle = new Bundle();
        bundle.putSerializable("inBean", invoices.get(pager.getCurrentItem()));
        ActivityNavigator.startActivity(context,AddTaitouActivity.class,bundle);
    }

    /**
     * Entry point that runs the same code as editSelected.
     */
    public void editTaitou() { editSelected(); }

    /**
     * Entry point that runs the same code as deleteSelected.
     */
    public void deleteTaitou() { deleteSelected(); }

    /** 查看卡片: the title on the current page in full, with its codes. */
    public void seeCard() {
        // The current title is passed under the key "data", unlike the "inBean" key used for
        // editing.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", invoices.get(pager.getCurrentItem()));
        ActivityNavigator.startActivity(context, TaitouDetailActivity.class, bundle);
    }

    /***
     * 点击导航下一页
     * @param isForward 是否向前移动，true向前移动，false向后移动
     */
    public void movePage(boolean isForward){
        // ViewPager clamps an out-of-range index, so moving back from page 0 or forward from the
        // last page leaves the page unchanged.
        if (isForward){
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }else{
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /***
     * 删除当前抬头信息
     */
    public void deleteSelected() {
        // Without a network the delete stops with a toast before any dialog appears.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.as);
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        // The loading dialog stays up until the request either succeeds or fails, and both
        // callbacks dismiss it.
        final Dialog loadingDialog = DialogUtils2.createLoadingDialog(context);
        loadingDialog.show();
        UserSession us = UserSession.newInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "10002");
        params.addBodyParameter("member_id", us.getMember_id());
        params.addBodyParameter("token", us.getToken());
        // The id sent comes from the title on the page shown when the delete is started.
        params.addBodyParameter("id", invoices.get(pager.getCurrentItem()).getId());//选中要删除的id
        // Logs the request parameters before sending.
        logRequestParams(params);

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice-api.example/app/interfaces.do", params, new RequestCallBack<String>() {
            private JsonParser parser;
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String Url = objectResponseInfo.result;
                LogUtil.log("删除:"+Url);
                //关闭加载界面
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                parser = new JsonParser();
                Root root = parser.parse(Url);
                //判断返回码是否正确
                if (root==null||root.getHead()==null||root.getHead().getService()==null){//请求数据失败
                    ToastUtil.show(context, R.string.fo);
                    return;
                }
                if (root.getHead() != null && root.getHead().getService() != null) {
                    // "0010" shows the server message and opens login with request code 8, and the
                    // list is left unchanged.
                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 8);
                    } else {
                        // Any other code except "0000" shows the server message and leaves the
                        // list unchanged.
                        if (!(root.getHead().getService().getReplyCode().equals("0000"))) {
                            ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                            LogUtil.logError("root1.getHead().getService().getReplyMsg()");
                            return;
                        }
                        ToastUtil.show(context, "删除抬头成功");
                        //更新列表页面
                        invoices.remove(pager.getCurrentItem());
                        adapter.setBeans(invoices);//刷新页面
                        // Removing the last remaining title switches to the empty state.
                        if (invoices==null||invoices.size()<=0){
                            stateView.showEmpty();
                        }
                    }

                } else {//请求失败
                    ToastUtil.show(context, R.string.fo);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure shows the no-network toast and dismisses the loading dialog.
                e.printStackTrace();
                ToastUtil.show(context, R.string.as);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each menu entry first calls toggleMenu, so the panel collapses when it is open before
        // the chosen action runs.
        switch (v.getId()){
            case R.id.km:
                // Shares through a separate list screen and passes no extras.
                this.toggleMenu();
                //跳转到分享页面
                ActivityNavigator.startActivity(context, TaitouShareListActivity.class, null);
                break;
            case R.id.pi://默认展现查询暗号弹出框
                this.toggleMenu();
                // The lookup popup replaces the popupWindow field, which lookupPassword's callback
                // later dismisses.
                popupWindow = showLookupPopup();
                break;
            case R.id.pj://添加抬头
                this.toggleMenu();
                //跳转到添加抬头页面
                ActivityNavigator.startActivity(context, AddTaitouActivity.class, null);
                break;
            case R.id.pk:
                this.toggleMenu();
                break;
        }
    }



    /***
     * 事件回调，用于更新列表中的信息
     */
    public void onEventMainThread(InvoiceEvents.InvoiceEvent event) {
        // Events are told apart by their numeric type: 99 reloads the list; 100 reloads and opens
        // the create popup for the event's title; 101 puts the event's title in place of the one
        // on the current page; 102 does the same and then opens the create popup.
        switch (event.type) {
            case 99:
                loadList();
                break;
            case 100:
                loadList();
                // The popup uses the id carried in the event, which stays correct while the list
                // reload is still in progress.
                popupWindow = showCreatePopup(event.invoice.getId());
                break;
            case 101:
                // The replaced entry is the one at the current page index, not one looked up by
                // the event title's id.
                invoices.set(pager.getCurrentItem(), event.invoice);
                adapter.setBeans(invoices);
                break;
            case 102:
                invoices.set(pager.getCurrentItem(), event.invoice);
                adapter.setBeans(invoices);
                popupWindow = showCreatePopup(event.invoice.getId());
                break;
        }
    }

    //创建共享弹框
    public PopupWindow showCreatePopup(final String id) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.im, null);
        // One attributes object is changed and applied here, and the dismiss listener later
        // restores it, so the screen dims while the popup is up and returns to full brightness
        // afterwards.
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

        // The popup is the window width minus a margin of 80 dp; for example a 1080 px decor view
        // with 80 dp converting to 240 px gives an 840 px wide popup.
        int w = ((Activity) context).getWindow().getDecorView().getWidth() - DensityUtil2.dp2px(context, 80);
        PopupWindow popupWindow = new PopupWindow(contentView, w, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText password = (EditText) contentView.findViewById(R.id.abg);
        CheckBox togglePassword = (CheckBox) contentView.findViewById(R.id.r9);
        // Checking the box shows the typed text in plain form, and unchecking it masks the text
        // again.
        togglePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        TextView submit = (TextView) contentView.findViewById(R.id.y8);
        // Stored in a field so that createPassword and its reply callback can show validation and
        // server errors in this popup.
        titleErrorText = (TextView) contentView.findViewById(R.id.abi);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title id comes from this method's parameter, so the code word is tied to the
                // title chosen when the popup opened.
                createPassword(password.getText().toString(), id);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//点击空白区域popupWindow自动消失
        // An alpha of 0.4 dims the whole activity window behind the popup.
        lp.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(lp);
        //点击空白区域关闭弹出框，必须加下面两句代码
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Centered on the decor view of the activity window.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets alpha back to 1 on the same attributes object so the window stops being
                // dimmed on any dismiss, including a tap outside.
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }


    //创建查询暗号弹出框
    public PopupWindow showLookupPopup() {
        // Built the same way as the create popup but with a different layout; the entered code
        // word is sent to lookupPassword.
        View contentView = LayoutInflater.from(context).inflate(R.layout.il, null);
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        int w = ((Activity) context).getWindow().getDecorView().getWidth() - DensityUtil2.dp2px(context, 80);
        PopupWindow popupWindow = new PopupWindow(contentView, w, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText password = (EditText) contentView.findViewById(R.id.abg);
        CheckBox togglePassword = (CheckBox) contentView.findViewById(R.id.r9);
        togglePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        TextView submit = (TextView) contentView.findViewById(R.id.y8);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lookupPassword(password.getText().toString());
            }
        });
        // Stored in a field so that lookupPassword can show its messages in this popup.
        passwordErrorText = (TextView) contentView.findViewById(R.id.abh);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//这样才能点击空白区域popupWindow自动消失
        lp.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(lp);
        //点击空白区域关闭弹出框，必须加下面两句代码
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    /***
     * 创建暗号接口实现，可通过该接口使用抬头信息
     */
    private void createPassword(String password, String id) {
        // The label is cleared and hidden first, so an old message does not remain from an earlier
        // submit.
        titleErrorText.setText("");//先设置空
        titleErrorText.setVisibility(View.INVISIBLE);
        // An empty entry shows the error text in the popup and sends no request.
        if (StringUtils.isEmpty(password)) {
            titleErrorText.setText("抬头不能为空");
            titleErrorText.setVisibility(View.VISIBLE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络");
        } else {
            UserSession us = UserSession.newInstance();
            // With no token the login screen opens, a toast is shown and this screen closes, so
            // the popup's request is never sent.
            if (TextUtils.isEmpty(us.getToken())) {
                ActivityNavigator.startActivity(context, LoginActivity.class, null);
                ToastUtil.show(context, 2131296418);
                goBack();
                return;
            }
            // The request uses a 15000 ms timeout passed to HttpUtils, and mark "3036" together
            // with the upper-case field names MEMBER_ID, SIGNAL and ERWID.
            HttpUtils httpUtils = new HttpUtils(15000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("mark", "3036");//创建暗号
            params.addBodyParameter("MEMBER_ID", us.getMember_id());
            params.addBodyParameter("token", us.getToken());
            params.addBodyParameter("SIGNAL", password);
            params.addBodyParameter("ERWID", id);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice-api.example/app/interfaces.do", params, new HttpCallback<String>(context, true, true) {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    super.onSuccess(arg0);
                    Log.e("zzz", arg0.result);
                    if (TextUtils.isEmpty(arg0.result.toString())) {
                        ToastUtil.show(context, "请求数据失败");
                    } else {
                        JsonResponse jsonResponseBean = null;
                        try {
                            // The reply is first read as a flat JsonResponse; when Gson throws, it
                            // is parsed again with JsonParser only to catch the "0010" login case.
                            jsonResponseBean = new Gson().fromJson(arg0.result.toString(), JsonResponse.class);
                        } catch (Exception e) {
                            JsonParser parser = new JsonParser();
                            Root root = parser.parse(arg0.result.toString());
                            try {
                                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                    ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivityForResult(intent, 8);
                                    // After login is launched the screen closes, and no message is
                                    // shown in the popup.
                                    goBack();
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // A reply that neither format could read, and that was not a login case,
                        // shows a generic error toast.
                        if (jsonResponseBean == null) {
                            ToastUtil.show(context, "请求出错");
                            return;
                        }
                        if (!"0000".equals(jsonResponseBean.getReplyCode())) {
                            // A server error appears as text inside the popup, but only while it
                            // is still on screen; if it was dismissed the reply is dropped.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                titleErrorText.setText(jsonResponseBean.getReplyMsg());
                                titleErrorText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On success a toast is shown and the popup closed, again only while
                            // it is still showing.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                ToastUtil.show(context, "暗号创建成功！");
                                popupWindow.dismiss();
                            }

                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);

                }
            });

        }
    }



    /***
     * 根据暗号查询抬头
     */
    private void lookupPassword(String password) {
        // Clears the message first; an empty entry then shows an error and sends no request.
        passwordErrorText.setText("");
        passwordErrorText.setVisibility(View.INVISIBLE);
        if (StringUtils.isEmpty(password)) {
            passwordErrorText.setText("暗号不能为空");
            passwordErrorText.setVisibility(View.VISIBLE);
        } else {
            UserSession us = UserSession.newInstance();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.show(context, "无网络连接，请检查网络");
            } else {
                if (TextUtils.isEmpty(us.getToken())) {
                    ActivityNavigator.startActivity(context, LoginActivity.class, null);
                    ToastUtil.show(context, 2131296418);
                    goBack();
                    return;
                }
                HttpUtils httpUtils = new HttpUtils(15000);
                RequestParams params = new RequestParams();
                // The request uses mark "3039" and sends the code word as SIGNAL, along with the
                // member id and token.
                params.addBodyParameter("mark", "3039");//查询暗号
                params.addBodyParameter("MEMBER_ID", us.getMember_id());
                params.addBodyParameter("token", us.getToken());
                params.addBodyParameter("SIGNAL", password);
                httpUtils.send(HttpRequest.HttpMethod.POST, "https://invoice-api.example/app/interfaces.do", params, new HttpCallback<String>(context, false, false) {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        super.onSuccess(arg0);
                        if (TextUtils.isEmpty(arg0.result.toString())) {
                            ToastUtil.show(context, "请求数据失败");
                        } else {
                            JsonData<InvoiceTaitouBean> jsonDataBean = null;
                            try {
                                // Gson reads the reply into a JsonData holding an
                                // InvoiceTaitouBean, using a TypeToken to keep the generic type;
                                // if that throws, JsonParser is used only to detect the "0010"
                                // login case, as in createPassword.
                                jsonDataBean = (JsonData<InvoiceTaitouBean>)
                                        new Gson().fromJson(arg0.result.toString(), new TypeToken<JsonData<InvoiceTaitouBean>>() {
                                        }.getType());
                            } catch (Exception e) {
                                JsonParser parser = new JsonParser();
                                Root root = parser.parse(arg0.result.toString());
                                try {
                                    if ("0010".equals(root.getHead().getService().getReplyCode())) {
                                        ToastUtil.show(context, root.getHead().getService().getReplyMsg());
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivityForResult(intent, 8);
                                        goBack();
                                        return;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            if (jsonDataBean == null) {
                                ToastUtil.show(context, "请求出错");
                                return;
                            }
                            // Any code other than "0000" is shown as a code-word-not-found message
                            // inside the popup, whatever the server returned.
                            if (!"0000".equals(jsonDataBean.getReplyCode())) {
                                passwordErrorText.setText("暗号不存在,请重试！");
                                passwordErrorText.setVisibility(View.VISIBLE);
                            } else {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                //跳转到编辑抬头界面
                                if (jsonDataBean.getData() != null) {
                                    InvoiceKaipiaoBean ib = new InvoiceKaipiaoBean();

                                    ib.setFkfMc(jsonDataBean.getData().getFKF_MC());
                                    ib.setFkfdz(jsonDataBean.getData().getFKF_DZ());
                                    ib.setMobile(jsonDataBean.getData().getMOBILE());
                                    ib.setBankcount(jsonDataBean.getData().getBANKCOUNT());
                                    ib.setBankname(jsonDataBean.getData().getBANKNAME());
                                    ib.setTelephone(jsonDataBean.getData().getTELEPHONE());
                                    ib.setFkfSbh(jsonDataBean.getData().getFKF_SBH());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("inBean", ib);//封装数据
                                    ActivityNavigator.startActivity(context,AddTaitouActivity.class,bundle);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                    }
                });
                // The label is made visible right after the request is sent; its text stays
                // cleared until a failing reply fills it in.
                passwordErrorText.setVisibility(View.VISIBLE);
            }

        }
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to this activity, pairing with the register call
        // in onCreate.
        EventBus.getDefault().unregister(this);//事件的解除注册
    }
}
