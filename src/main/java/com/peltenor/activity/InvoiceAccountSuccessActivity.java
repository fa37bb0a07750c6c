/*
 * Shows the result of recording an invoice and lets the user view its image, delete the record or
 * try a points scratch-card draw. The screen has two ways to fill its views. When the intent
 * carries request code "3025", it shows the passed-in `GuijiBean` and the bitmap already held in
 * `BitmapCache`. Otherwise it posts a detail query for `record_id` and fills the views from the
 * reply. `BitmapCache` is shared with the image viewer, so the decoded invoice image is put there
 * before the viewer opens and cleared in `onDestroy`. The scratch-card offer only appears on the
 * "3025" path when the "guagua" extra is "1"; a successful draw opens a dimmed popup that shows
 * the won score.
 */
package com.peltenor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.bean.GuijiBean;
import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.bean.ServiceInvoice;
import com.peltenor.data.CacheCleaner2;
import com.peltenor.data.MarkCacheCleaner;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.AlertDialogUtil;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.ClickFilter;
import com.peltenor.util.DeviceIdProvider;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.GsonUtils;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.util.request.HttpCallback;
import com.peltenor.view.ActionBarView;
import com.peltenor.view.GuaGuaKa;
import com.peltenor.view.StatusView;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class InvoiceAccountSuccessActivity extends BaseActivity{

    /**
     * Request code passed when opening the image viewer; `onActivityResult` checks only the result
     * code, so nothing here reacts to this value.
     */
    private int imageRequestCode=3222;
    private ImageView invoiceImageView;

    private ImageView contentImageView;
    /**
     * Set only by `loadRecord` when the reply's `CONTENT` decodes to a bitmap; it stays null on
     * the "3025" path.
     */
    private Bitmap invoiceBitmap;
    private UserSession userSession;
    /**
     * Never assigned in this class, so it stays false and `onDestroy` always empties the shared
     * `BitmapCache`.
     */
    private boolean keepCache;
    @ViewInject(R.id.ny)private LinearLayout detailLayout;
    private TextView typeNameView,amountView,payeeView,remarkView,dateView;
    private String recordId;
    @ViewInject(R.id.o5)private LinearLayout actionLayout;
    /**
     * Taken from the intent's "bean" extra, then replaced by each item parsed in `loadRecord`; a
     * null value leaves the detail views blank.
     */
    private GuijiBean bean;
    private StatusView loadingDialog;
    /**
     * One-shot guard: cleared before the lottery dialog opens, so later focus changes cannot offer
     * the draw again.
     */
    private boolean luckyDrawPending=true;
    private boolean fromSelect=false;
    /**
     * Both are read from intent extras and compared only with string literals, so a missing extra
     * (null) simply fails every check.
     */
    private String requestCode,guaguaFlag;
    /**
     * Kept in a field so `showPrizePopup` can close the offer dialog once a score comes back.
     */
    AlertDialogUtil alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba);
        setStatusBarColor(R.color.dh);
        showTitleWithBackground("发票记账",R.color.dh);

        ViewUtils.inject(this);

        userSession=UserSession.newInstance();
        // `guaguaFlag` and `requestCode` must both be read here before the window first gains
        // focus, because `onWindowFocusChanged` reads them.
        readGuaguaFlag();
        initContent();
    }

    private void readGuaguaFlag(){
        Intent intent=getIntent();
        guaguaFlag=intent.getStringExtra("guagua");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after the layout is shown, so the offer dialog opens over a visible
        // screen; it needs "guagua" = "1", the "3025" path and a first-time focus gain.
        if ("1".equals(guaguaFlag)&& hasFocus && luckyDrawPending&&"3025".equals(requestCode)){
            luckyDrawPending=false;
            showLotteryDialog();
        }
    }

    private void initContent(){
        typeNameView=(TextView)findViewById(R.id.o7);
        invoiceImageView=(ImageView)findViewById(R.id.o6);
        amountView=(TextView)findViewById(R.id.o9);
        contentImageView=(ImageView)findViewById(R.id.o8);
        payeeView=(TextView)findViewById(R.id.oa);
        remarkView=(TextView)findViewById(R.id.oe);
        dateView=(TextView)findViewById(R.id.oc);


        Intent intent=getIntent();
        fromSelect=intent.getBooleanExtra("isFromSelect", false);

        //传入的响应码为3025时直接显示传入的记账结果
        recordId=intent.getStringExtra("record_id");
        requestCode=intent.getStringExtra("requestCode");
        bean=(GuijiBean)intent.getSerializableExtra("bean");
        // On "3025" no request is made, so `loadingDialog` stays null on this path.
        if ("3025".equals(requestCode)){
            detailLayout.setVisibility(View.VISIBLE);
            showDetails();
        }else{//否则按记录id查询记账详情
            detailLayout.setVisibility(View.GONE);
            // The `StatusView` covers `actionLayout` with loading, error or content states; its
            // retry action re-sends the same detail query.
            loadingDialog = new StatusView(context, actionLayout);
            loadingDialog.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRecord();
                }
            });
            loadRecord();
        }
    }

    /**
     * 显示记账信息，3025传入
     */
    private void showDetails(){
        // If the intent lacked "bean", the method returns with every view left at its layout
        // default.
        if (bean!=null){
            typeNameView.setText(bean.getTYPE_NAME());
            amountView.setText(bean.getINVOICE_AMT());
            payeeView.setText(bean.getMAKER_NAME());
            remarkView.setText(bean.getREMARK());
            dateView.setText(bean.getINVOICE_DATE());

            if(bean!=null){
                String picture_url=bean.getPicture_url();
                LogUtil.log("picture_url:"+picture_url);
                ImageLoader.getInstance().displayImage("https://invoice-service.example/app/images/invoice_type/"+picture_url, invoiceImageView);
            }
            // Uses whatever bitmap the shared cache currently holds; clearing the background first
            // keeps the layout background from showing behind the image.
            if(BitmapCache.getInstance().getBitmap()!=null){
                contentImageView.setBackgroundDrawable(null);
                contentImageView.setImageBitmap(BitmapCache.getInstance().getBitmap());
            }else{
                contentImageView.setImageResource(R.drawable.un);
            }

        }
    }

    //点击事件
    @OnClick({R.id.nz, R.id.o0,R.id.o8})
    public void onClickGroup(View v){
        switch (v.getId()) {
            case R.id.nz://继续记账
                ActivityNavigator.startActivity(context, AddInvoiceAccountActivity.class, null);
                finish();
                break;

            case R.id.o0://返回
                ActivityNavigator.startActivity(context, FpjActivity.class, null);
                finish();
                break;
            case R.id.o8://查看图片
                // The viewer opens only when the bean has non-empty `CONTENT`; otherwise a tap on
                // the image does nothing.
                if(bean!=null&&!TextUtils.isEmpty(bean.getCONTENT())){
                    Bundle bd=new Bundle();
                    // Only the `loadRecord` path sets `invoiceBitmap`; on the "3025" path the
                    // cache keeps its existing bitmap.
                    if(invoiceBitmap!=null) BitmapCache.getInstance().setBitmap(invoiceBitmap);//传入位图

                    bd.putString("img", "invoice_img");
                    bd.putBoolean("isFromDetails", true);
                    ActivityNavigator.startActivityForResult(context, DisPlayInvoiceImgActivity.class,bd, imageRequestCode);
                }
                break;
        }
    }


    /**
     * 查询记录详细内容
     */
    private void loadRecord() {
        HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        // The device UUID is sent along with the member id and token on each detail query.
        String uuid = new DeviceIdProvider(context).getDeviceUuid().toString();

        String token=userSession.getToken();
        params.addBodyParameter("mark", "0408");
        params.addBodyParameter("deviceType", "android");
        params.addBodyParameter("deviceId", uuid);
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("token", token);
        params.addBodyParameter("record_id", recordId);
        params.addBodyParameter("type", "IMG");
        LogUtil.log("uuid" + uuid);
        loadingDialog.showLoading();
        loadingDialog.setLoadingText("正在加载中...");
        httpUtils.send(HttpMethod.POST,
                "https://invoice-service.example/app/interfaces.do", params, new HttpCallback<String>(context,false,true) {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);

                        try {
                            String json = responseInfo.result;
                            LogUtil.log("详情返回结果:" + json);
                            // Three checks run in order and each failure hides the right button
                            // and shows the retry state. The first is a null parse result, which
                            // also shows a "server busy" toast.
                            Root root = parseResponse(json);

                            if (root==null){
                                actionBar.hideRightButton();
                                ToastUtil.show(context, "服务器忙！");
                                loadingDialog.showError();
                                return;
                            }else if (!checkServiceReply(root,"服务器忙")){
                                actionBar.hideRightButton();
                                loadingDialog.showError();
                                return;
                            }else if (!checkQueryResult(root)){
                                actionBar.hideRightButton();
                                loadingDialog.showError();
                                return;
                            }


                            //获取到记录条目
                            for (Items item: root.getBody().getItems()) {
                                for (Item it : item.getItem()) {
                                    bean=new GuijiBean();
                                    bean.setCONTENT(it.get("head"));
                                    bean.setCREATE_DATE(it.get("create_date"));
                                    bean.setINVOICE_AMT(it.get("invoice_amt"));
                                    bean.setINVOICE_DATE(it.get("invoice_date"));
                                    bean.setPAYEE(it.get("payee"));
                                    bean.setRECORD_ID(it.get("record_id"));
                                    bean.setTYPE_NAME(it.get("file_name"));
                                    bean.setFILE_ID(it.get("file_id"));
                                    bean.setREMARK(it.get("remark"));
                                    // `Integer.parseInt` throws on a missing or non-numeric
                                    // type_id; the catch below turns that into the error state.
                                    bean.setTYPE_ID(Integer.parseInt(it.get("type_id")));
                                    bean.setPicture_url(it.get("picture_url"));
                                }
                            }
                            // Reached when the reply carried no items and the intent supplied no
                            // bean.
                            if(bean==null){
                                actionBar.hideRightButton();
                                loadingDialog.showError();
                                return;
                            }

                            ImageLoader.getInstance().displayImage("https://invoice-service.example/app/images/invoice_type/"+bean.getPicture_url(), invoiceImageView);
                            typeNameView.setText(bean.getTYPE_NAME());
                            amountView.setText(bean.getINVOICE_AMT());
                            remarkView.setText(bean.getREMARK());
                            payeeView.setText(bean.getPAYEE());
                            if (!TextUtils.isEmpty(bean.getINVOICE_DATE())){
                                // Keeps the first ten characters of the date; a shorter string
                                // throws `StringIndexOutOfBoundsException`, which the catch block
                                // below handles.
                                dateView.setText(bean.getINVOICE_DATE().substring(0, 10));
                            }

                            if(!TextUtils.isEmpty(bean.getCONTENT())){
                                // The decoded bitmap is also stored in `BitmapCache`, so the image
                                // viewer opened from this screen can read it.
                                invoiceBitmap=BitmapCache.stringToBitmap(bean.getCONTENT());
                                if(invoiceBitmap!=null){
                                    contentImageView.setImageBitmap(invoiceBitmap);
                                    BitmapCache.getInstance().setBitmap(invoiceBitmap);
                                }else{
                                    contentImageView.setImageResource(R.drawable.un);
                                }

                            }

                            // Screens opened with "isFromSelect" true get no delete button.
                            if (!fromSelect){
                                actionBar.setRightButton("删除", new ActionBarView.ActionBarClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Repeated taps in quick succession are dropped, so only
                                        // one confirmation dialog opens.
                                        if (ClickFilter.isFastClick()){
                                            LogUtil.log("频繁点击了，返回");
                                            return;
                                        }
                                        confirmDelete();
                                    }
                                });
                            }
                            loadingDialog.showContent();

                        } catch (Exception e) {
                            ToastUtil.show(context,
                                    R.string.c0);
                            actionBar.hideRightButton();
                            loadingDialog.showError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        super.onFailure(error, msg);
                        // A network failure also hides the delete button, so the user cannot
                        // delete a record that did not load.
                        actionBar.hideRightButton();
                        error.printStackTrace();
                        loadingDialog.showError();
                    }

                });

    }


    /**
     * The delete request is sent only after the user confirms; cancelling just closes the dialog.
     */
    private void confirmDelete(){
        AlertDialogUtil.AlertDialogBuilder builder=new AlertDialogUtil.AlertDialogBuilder(context);
        builder.setMessage("您确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteRecord();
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
     * 删除记录
     */
    private void deleteRecord(){
        // Uses a plain `RequestCallBack`, so the loading dialog is shown and dismissed by hand
        // rather than through `HttpCallback`.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("mark", "0306");
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());
        params.addBodyParameter("record_id", recordId);
        LogUtil.log("record_idrecord_idrecord_idrecord_id:"+recordId);

        final Dialog progressDialog=DialogUtils2.createLoadingDialog(context);
        progressDialog.show();
        httpUtils.send(HttpMethod.POST, "https://invoice-service.example/app/interfaces.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                LogUtil.log("删除发票记账返回结果:"+json);

                // The dialog is dismissed before parsing, so every return path below leaves it
                // closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Root root = GsonUtils.parseRoot(json);
                if (root == null) {
                    ToastUtil.show(context, "删除失败");
                    return;
                }
                if (root.getHead() == null) {
                    ToastUtil.show(context, "删除失败");
                    return;
                }
                String replyMsg = root.getHead().getService().getReplyMsg();
                // The server's reply message is shown whatever the reply code is.
                ToastUtil.show(context, replyMsg);
                // Reply code "0010" opens `LoginActivity` with request code 8; every other code
                // clears the caches and closes the screen.
                if ("0010".equals(root.getHead().getService().getReplyCode())) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    startActivityForResult(intent, 8);
                } else {
                    notifyRecordChanged();
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.show(context, "删除失败");
            }

        });
    }

    /**
     * Clears two application-level caches and posts the string "msg" on the default `EventBus`, so
     * String subscribers receive it.
     */
    private void notifyRecordChanged(){
        new CacheCleaner2(MainApplication.getInstance()).clear();
        EventBus.getDefault().post("msg");
        MarkCacheCleaner markCache = new MarkCacheCleaner(MainApplication.getInstance());
        markCache.clear();
    }



    //抽奖弹窗

    private int[] prizeImages={R.drawable.mq,R.drawable.mr,R.drawable.ms,R.drawable.mt};
    private PopupWindow popupWindow;

    /**
     * The positive button is labelled "否" and only dismisses the dialog; the negative button, "是",
     * starts the draw.
     */
    private void showLotteryDialog() {
        AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder(context);
        builder.setMessage("您获得一次积分刮奖机会，是否立即刮奖？");
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This button does not dismiss the dialog; `showPrizePopup` closes it once a score
                // arrives.
                drawLottery();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void showPrizePopup(String prize){
        if (alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        // With an empty score, the offer dialog is closed but no popup is shown.
        if (TextUtils.isEmpty(prize)){
            return;
        }

        // Dims the whole window to 40% opacity; the dismiss listener below restores it to 1.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.alpha=0.4f;
        getWindow().setAttributes(params);

        View contentView=LayoutInflater.from(this).inflate(R.layout.fo, null);
        // The popup is 6/7 of the decor view's width, using integer math; for example 1080 × 6 / 7
        // gives 925 pixels.
        popupWindow=new PopupWindow(contentView, getWindow().getDecorView().getWidth()*6/7, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView closeView=(ImageView)contentView.findViewById(R.id.me);
        ImageView prizeView=(ImageView)contentView.findViewById(R.id.a3n);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

        GuaGuaKa guagua=(GuaGuaKa)contentView.findViewById(R.id.a3o);

        // Maps the score to a prize image; a score other than 5, 50, 0 or 10 leaves the image at
        // its layout default.
        switch (Integer.parseInt(prize)){//奖励
            case 5:
                prizeView.setImageResource(R.drawable.mm);
                break;
            case 50:
                prizeView.setImageResource(R.drawable.mn);
                break;
            case 0:
                Random rd=new Random();
                prizeView.setImageResource(prizeImages[rd.nextInt(4)]);
                break;
            case 10:
                prizeView.setImageResource(R.drawable.ml);
                break;
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params=getWindow().getAttributes();
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });

        // With focus enabled and outside touches ignored, the popup closes only through the close
        // icon or the back key.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void drawLottery(){
        // Stops before any request when `checkNetwork` reports no connection.
        if (!checkNetwork()){
            return;
        }

        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("mark", "2301");
        params.addBodyParameter("member_id", userSession.getMember_id());
        params.addBodyParameter("token", userSession.getToken());

        httpUtils.send(HttpMethod.POST, "https://invoice-service.example/app/interfaces.do", params, new HttpCallback<String>(context,true,true) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                String result=responseInfo.result;
                LogUtil.log("result : "+result);
                Root root=GsonUtils.parseInvoiceRoot(result);

                // Incomplete replies are ignored silently, and the offer dialog stays open.
                if (root==null||root.getHead()==null||root.getBody()==null){
                    return;
                }
                if (root.getHead().getService()==null){
                    return;
                }

                // The service object is cast to `ServiceInvoice` to read the score; this relies on
                // `parseInvoiceRoot` producing that type.
                ServiceInvoice service_invoice=(ServiceInvoice)root.getHead().getService();
                String replyCode=service_invoice.getReplyCode();
                service_invoice.getReplyMsg();
                if ("0000".equals(replyCode)){
                    String score=service_invoice.getScore();
                    showPrizePopup(score);
                    // After a win, an event carrying 99 is posted for `MyIntegralActivity`
                    // subscribers.
                    EventBus.getDefault().post(new MyIntegralActivity.Event(99));
                }
                else if ("0010".equals(root.getHead().getService().getReplyCode())) {
                    Intent intent = new Intent(context,LoginActivity.class);
                    startActivityForResult(intent, 8);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }

        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared bitmap so it does not outlive the screen.
        if (!keepCache){
            BitmapCache.getInstance().clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning result code 8 triggers a fresh detail query for the same
        // `recordId`.
        if (resultCode==8){
            loadRecord();
        }
    }

}
