/*
 * Shows one record fetched from the server by accountId and lets the user edit or delete it.
 * onCreate binds the views, reads typeName, typeId and accountId from the launching intent, and
 * calls loadDetail. loadDetail posts a request, and on reply code 0000 it stores the parsed
 * ZdDetailBean in zdDetail and calls showDetail, which fills the views and installs the action-bar
 * button that opens showMenu. Edit passes zdDetail and typeId to AddInvoiceAccountActivity, while
 * delete goes through confirmDelete to deleteAccount. A successful delete or a 3001 reply posts
 * AccountEvent and AccountChangeEvent with code 99, and a RefreshEvent2 with code 99 reloads the
 * record.
 */
package com.peltenor.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.activity.AddInvoiceAccountActivity;
import com.peltenor.activity.DisPlayZdImgActivity;
import com.peltenor.event.AccountChangeEvent;
import com.peltenor.event.AccountEvent;
import com.peltenor.event.RefreshEvent2;
import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonResponse;
import com.peltenor.bean.Root;
import com.peltenor.bean.ZdDetailBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.ClickFilter;
import com.peltenor.util.UserSession;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.BitmapCache;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

public class ZdDetailsActivity extends BaseActivity {


    @BindView(R.id.o6)
    ImageView accountTypeIcon;
    @BindView(R.id.o7)
    TextView accountTypeText;
    @BindView(R.id.o8)
    ImageView accountImg;
    @BindView(R.id.o9)
    TextView accountMoney;
    @BindView(R.id.vp)
    TextView zdName;
    @BindView(R.id.vr)
    TextView zdDate;
    @BindView(R.id.oe)
    TextView  bz;
    @BindView(R.id.o5)
    LinearLayout llBox;
    /**
     * Wraps llBox to switch between the loading, error and content states. Its retry button calls
     * loadDetail again.
     */
    private StatusView stateView;
    private String accountId;
    private ZdDetailBean zdDetail;
    private String typeId;
    private String typeName;
    /**
     * Decoded from zdDetail's IMG in showDetail, or null when IMG is empty. It is handed to other
     * screens through BitmapCache.
     */
    private Bitmap invoiceBitmap;
    /**
     * A new popup is built on every showMenu call. It is kept in a field so the button listeners
     * can dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct);
        setStatusBarColor(R.color.dh);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // RefreshEvent2 for the whole life of the screen.
        EventBus.getDefault().register(this);
        // Views must be bound before StatusView is built on llBox below; otherwise llBox would
        // still be null there.
        ButterKnife.bind(this);

        typeName = getIntent().getStringExtra("typeName");
        typeId = getIntent().getStringExtra("typeId");
        stateView = new StatusView(context, llBox);
        showTitleWithBackground("账单详情",R.color.dh);
        accountId = getIntent().getStringExtra("accountId");
        loadDetail();
        stateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

    private void loadDetail() {
            // The loading state is shown before the checks below, so it is already visible if
            // either check returns early.
            stateView.showLoading();

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, "无网络连接，请检查网络");
            return;
        }

        // An empty token means there is no session: the login screen opens, a message from a
        // string resource is shown, and this screen closes without sending the request.
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.open(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            goBack();
            return;
        }
        // The value is the HttpUtils connection timeout in milliseconds.
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3053");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token",  UserSession.newInstance().getToken());

        // The body carries the session's member ID and token plus this screen's accountId, with
        // mark and ACCT_SRC sent as fixed values.
        params.addBodyParameter("ACCOUNT_ID",accountId);
        params.addBodyParameter("ACCT_SRC","0");

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new HttpCallback<String>(context,false,false) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                LogUtil.log(responseInfo.result);
                if (TextUtils.isEmpty(responseInfo.result)) {
                    ToastUtil.show(context, "请求数据失败");
                } else {
                    JsonData<ZdDetailBean> jsonBean = null;
                    // Gson parsing into JsonData<ZdDetailBean> is tried first. If it throws, the
                    // body is re-read as a Root only to look for reply code 0010, which sends the
                    // user to login and closes this screen. Any other parse failure leaves
                    // jsonBean null and falls through to the error branch below.
                    try {
                        Gson gson = new Gson();
                        jsonBean = gson.fromJson(responseInfo.result,
                                new TypeToken<JsonData<ZdDetailBean>>() {
                                }.getType());
                    } catch (Exception e) {
                        JsonParser jp = new JsonParser();
                        Root json = jp.parseRoot(responseInfo.result);
                        try {
                            // reply code 0010: the login has expired
                            if ("0010".equals(json.getHead().getService().getReplyCode())) {
                                ToastUtil.show(context, json.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                goBack();
                                return;
                            }
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                    if (jsonBean == null) {
                        stateView.showError();
                        ToastUtil.show(context, "请求出错");
                    } else {
                        // Three outcomes are decided by reply code. On 3001 a notice is shown,
                        // both code-99 events are posted and the screen finishes. Any other code
                        // except 0000 shows the error state with the server's message. On 0000 the
                        // data is stored and rendered.
                        if ("3001".equals(jsonBean.getReplyCode())) {
                            ToastUtil.show(context, "该账单可能已被删除");
                            EventBus.getDefault().post(new AccountEvent(99));
                            EventBus.getDefault().post(new AccountChangeEvent(99));finish();
                        } else if (!"0000".equals(jsonBean.getReplyCode())) {
                            stateView.showError();
                            ToastUtil.show(context, jsonBean.getReplyMsg());
                        } else {
                            zdDetail = jsonBean.getData();
                            showDetail();//显示成功界面，清除失败界面
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // A transport failure shows the error state, from which retry calls loadDetail
                // again.
                stateView.showError();
            }
        });
    }



    /**
     * This relies on zdDetail having been set by a successful loadDetail, and typeName and typeId
     * come from the intent. The type icon comes from a second server request, built from the
     * token, member ID and typeId, passed through Config.serverUrl and loaded into
     * accountTypeIcon.
     */
    private void showDetail() {
        stateView.showContent();
        zdDate.setText(zdDetail.getINVOICE_DATE());
        zdName.setText(zdDetail.getMAKER_NAME());
        accountTypeText.setText(typeName);
        String url = "https://api.invoice.example/app/interfaces.do?mark=3063&token=" + UserSession.newInstance().getToken()
                + "&MEMBER_ID=" + UserSession.newInstance().getMember_id() + "&TYPE_ID=" + typeId;
        ImageLoader.getInstance().displayImage(Config.serverUrl(url), accountTypeIcon);


        // With an image, a tap puts the bitmap into BitmapCache and then opens
        // DisPlayZdImgActivity with no extras. Without one, a placeholder is shown, clicks are
        // turned off, and invoiceBitmap is reset, so the edit button sees no bitmap from an
        // earlier load.
        if(!TextUtils.isEmpty(zdDetail.getIMG())){
            invoiceBitmap= BitmapCache.decode(zdDetail.getIMG());
            accountImg.setImageBitmap(invoiceBitmap);
            accountImg.setOnClickListener(v -> {
                BitmapCache.getInstance().put(invoiceBitmap);
                ActivityNavigator.open(context, DisPlayZdImgActivity.class, null);

            });
        }else {
            invoiceBitmap=null;
            accountImg.setClickable(false);
            accountImg.setImageResource(R.drawable.un);
        }


        // MONEY is a string parsed as a double and shown with two decimals in the default locale;
        // for example, "12.5" becomes 12.50. A value that Double.valueOf cannot parse throws here.
        accountMoney.setText(String.format("%.2f", Double.valueOf(zdDetail.getMONEY())));
        bz.setText(zdDetail.getREMARK());
  // The action button is set only here, after the data has loaded, so the menu opens only once
  // zdDetail exists. ClickFilter drops rapid repeat taps, so a quick double tap does not build two
  // popups.
  actionBar.setRightButton("操作",new ActionBarView.ActionBarClickListener() {
      @Override
      public void onActionClick(View v) {
          if (!ClickFilter.isFastClick()) {
              showMenu();
          }else{
              LogUtil.log("频繁点击了，返回");
          }
      }
  });



    }

    private void showMenu() {

         // The popup is created 200 by 500 pixels, then its layout mode keeps the width at 200 and
         // lets the height wrap its content.
         popupWindow = new PopupWindow(actionBar.getRightButton(), 200, 500);
        popupWindow.setWindowLayoutMode(200, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.fp, null, false);
        Button  btnEdit = (Button)view.findViewById(R.id.a3p);
        btnEdit.setText("修改");
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle=new Bundle();
                bundle.putSerializable("editData",zdDetail);
                bundle.putString("typeId",typeId);
                // When an image exists, it goes through BitmapCache, the bundle gets a hasBitmap
                // flag, and IMG on zdDetail is set to empty.
                if(invoiceBitmap!=null){
                    bundle.putString("hasBitmap","yes");
                    BitmapCache.getInstance().put(invoiceBitmap);
                    zdDetail.setIMG("");
                }
                ActivityNavigator.open(context, AddInvoiceAccountActivity.class, bundle);
            }
        });
        Button btnDelete = (Button)view.findViewById(R.id.a3q);
        btnDelete.setText("删除");
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                confirmDelete();
            }
        });
        popupWindow.setContentView(view);
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The x offset pushes the popup toward the right edge, minus a 16dp margin. On a
        // 1080px-wide display at density 3, w is 200 and the margin is about 48, giving an offset
        // of 832 from the title view.
        int marginDp=DensityUtil.dip2px(context,16f); int w =popupWindow.getWidth();
        int offset =getWindowManager().getDefaultDisplay().getWidth() - w -marginDp ;
        popupWindow.showAsDropDown(findViewById(R.id.title), offset, 0);
    }

    /**
     * Only code 99 acts. The action button is cleared so the menu cannot open on the old data
     * during the reload, and showDetail adds it back after a successful load.
     */
    public void onEventMainThread(RefreshEvent2 event) {
            if(event.code==99) {
                actionBar.setRightButton("",null);
                loadDetail();
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the positive button leads to deleteAccount; the negative button just closes the dialog.
     */
    private void confirmDelete() {
        AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(context);
        builder.setMessage("您确定要删除吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAccount();


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * Uses the same session check and request fields as loadDetail, with a different mark value.
     * Its parsing mirrors loadDetail, including the 0010 login redirect.
     */
    private void deleteAccount() {
        if (TextUtils.isEmpty(UserSession.newInstance().getToken())) {
            ActivityNavigator.open(context, LoginActivity.class, null);
            ToastUtil.showRes(context, 2131296418);
            goBack();
            return;
        }
        HttpUtils httpUtils = new HttpUtils(15000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark", "3052");
        params.addBodyParameter("MEMBER_ID", UserSession.newInstance().getMember_id());
        params.addBodyParameter("token",  UserSession.newInstance().getToken());
        params.addBodyParameter("ACCOUNT_ID",accountId);
        params.addBodyParameter("ACCT_SRC","0");
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.invoice.example/app/interfaces.do", params, new HttpCallback<String>(context,true,true) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                if (TextUtils.isEmpty(responseInfo.result)) {
                    ToastUtil.show(context, "请求数据失败");
                } else {
                    JsonResponse jsonResponse = null;
                    try {
                        Gson gson = new Gson();
                        jsonResponse = gson.fromJson(responseInfo.result.toString(), JsonResponse.class);
                    } catch (Exception e) {
                        JsonParser jp = new JsonParser();
                        Root json = jp.parseRoot(responseInfo.result.toString());
                        try {
                            // reply code 0010: the login has expired
                            if ("0010".equals(json.getHead().getService().getReplyCode())) {
                                ToastUtil.show(context, json.getHead().getService().getReplyMsg());
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivityForResult(intent, 8);
                                goBack();
                                return;
                            }
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                    if (jsonResponse == null) {
                        ToastUtil.show(context, "请求出错");
                    } else {

                        // Only 0000 counts as success: both code-99 events are posted and this
                        // screen closes. Any other code shows the server's message and the screen
                        // stays open.
                        if (!"0000".equals(jsonResponse.getReplyCode())) {
                            ToastUtil.show(context, jsonResponse.getReplyMsg());
                        } else {

                            EventBus.getDefault().post(new AccountEvent(99));
                            EventBus.getDefault().post(new AccountChangeEvent(99));
                            goBack();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the base callback's handling runs here, so the screen state is left
                // unchanged on a transport failure.
                super.onFailure(e, s);
            }
        });

    }
}
