/*
 * Reads QR text from the camera or from a picked image and routes it by its shape. Text with "&&"
 * opens the manual entry screen prefilled, comma-separated text is posted to the verification
 * service while a loading dialog shows, and web addresses open one of two web view screens. A
 * service reply goes either straight to the result screen or, when its query type is "1", through
 * a second JSON parse routed by error code. handleScanResult sets userSession and loadingDialog,
 * which queryInvoice and its callbacks read later.
 */
package com.peltenor.activity.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.peltenor.activity.FpcxActivity;
import com.peltenor.activity.MyIntegralActivity;
import com.peltenor.bean.FpcxResultBean;
import com.peltenor.bean.InvoiceResultBean;
import com.peltenor.bean.InvoiceVerifyBean;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.KpWebViewActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.ScanFpResultActivity;
import com.peltenor.mobileclient.WebViewActivity;
import com.peltenor.util.BitmapCache;
import com.peltenor.util.DeviceIdProvider;
import com.peltenor.util.DialogUtils2;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：扫一扫界面
 */
public class QrScanActivity extends BaseActivity {

    @BindView(R.id.ef)
    TextView tvRight;

    @BindView(R.id.ee)
    TextView tvTitle;

    /**
     * Hold the split pieces of the last scanned text; each is overwritten on every scan that
     * reaches its branch.
     */
    private String[] invoiceParts,invoiceFields;
    private UserSession userSession;
    private DialogUtils2 loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx);
        ButterKnife.bind(this);
        // The right-hand view opens a picker for any image; the chosen image comes back to
        // onActivityResult under request code 1111.
        findViewById(R.id.ef).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 1111);
            }
        });
        // The ed view closes the screen without a result.
        findViewById(R.id.ed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initCaptureFragment();

    }

    private void initCaptureFragment() {
        /**
         * 执行扫面Fragment的初始化操作
         */
        // 为二维码扫描界面设置定制化界面
        CaptureFragment captureFragment = new CaptureFragment();
        // Camera scans and picked images both end in handleScanResult, so the routing rules are
        // the same for both sources.
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                LogUtil.log(result);
                handleScanResult(result);
            }
            @Override
            public void onAnalyzeFailed() {
                ToastUtil.show(QrScanActivity.this.context,"该二维码不支持扫描查验，请手动输入查验");
                final Intent intent = new Intent(QrScanActivity.this.context,FpcxActivity.class);
                QrScanActivity.this.startActivity(intent);
                QrScanActivity.this.finish();
            }
        });
        // The fragment is set to use the jt layout and placed into the vw container, replacing
        // anything already there.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.jt);
        getSupportFragmentManager().beginTransaction().replace(R.id.vw, captureFragment).commit();
    }

    private void handleScanResult(String result) {
        try {
            LogUtil.log("发票二维码：" + result);
            // userSession must be set here before queryInvoice runs, because queryInvoice reads
            // the member id and token from it.
            userSession = UserSession.newInstance();
            // The order of checks decides the route: text holding both "&&" and "," takes the "&&"
            // branch, and a URL that contains a comma takes the comma branch.
            if (result.contains("&&")) {
                invoiceParts = result.split("&&");
                if(NetworkUtils.isNetworkAvailable(context)) {
                    // At least four "&&" parts are needed; parts 1 and 2 become the fpdm and fphm
                    // extras.
                    if(invoiceParts!=null && invoiceParts.length>=4) {
                        ToastUtil.show(QrScanActivity.this,"该二维码不支持扫描查验，请手动输入查验");
                        Intent intent = new Intent(QrScanActivity.this, FpcxActivity.class);
                        intent.putExtra("fpdm",invoiceParts[1]);
                        intent.putExtra("fphm",invoiceParts[2]);
                        QrScanActivity.this.startActivity(intent);
                        QrScanActivity.this.finish();
                    } else{
                        ToastUtil.show(QrScanActivity.this,"该二维码不支持查验");
                    }
                }else{
                    ToastUtil.show(QrScanActivity.this,"网络未连接");
                }
            }else if (result.contains(",")) {
                if(NetworkUtils.isNetworkAvailable(context)) {
                    loadingDialog = DialogUtils2.createLoadingDialog(this,"正在查询中...");
                    loadingDialog.show();
                    LogUtil.log("发票长度："+result.split(",").length);
                    // Two layouts are accepted. With 7 or 8 comma fields, "a,b,c,d,e,f,g" calls
                    // queryInvoice("c", "d", "", "g").
                    if (result.split(",").length == 7 || result.split(",").length == 8) {
                        queryInvoice(result.split(",")[2], result.split(",")[3], "", result.split(",")[6]);
                    } else {
                        // Otherwise the text may be split by ";" into at most two parts, and the
                        // first part needs eight or more comma fields: "A,B,C,D,E,F,G,H;X" calls
                        // queryInvoice("A", "B", "H", "C").
                        String[] results = result.split(";");
                        if (results.length <= 2 && results[0].split(",").length >= 8) {
                            invoiceFields = results[0].split(",");
                            queryInvoice(invoiceFields[0], invoiceFields[1], invoiceFields[7], invoiceFields[2]);
                        } else {
                            // The loading dialog was shown before the layout was checked, so it
                            // must be dismissed here when neither layout matches.
                            loadingDialog.dismiss();
                            ToastUtil.show(QrScanActivity.this,"该二维码不支持查验");
                        }
                    }
                }else{
                    ToastUtil.show(QrScanActivity.this,"网络未连接");
                }
            }else if(result.contains("http://") || result.contains("www.") || result.contains("https://")){
                Intent intent = new Intent();
                // Addresses containing either marker open KpWebViewActivity with only the url; all
                // others open WebViewActivity with a fixed title. This screen stays open in both
                // cases.
                if (result.contains("wxscan") || result.contains("invoice-check.example")) {
                    intent.setClass(QrScanActivity.this, KpWebViewActivity.class);
                    intent.putExtra("url", result);
                } else {
                    intent.setClass(QrScanActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "查询结果");
                    intent.putExtra("url", result);
                }
                QrScanActivity.this.startActivity(intent);
            }else{
                ToastUtil.show(QrScanActivity.this,"该二维码不支持查验");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the fields with a device id and the session's member id and token, then routes the
     * asynchronous reply; the loading dialog is expected to be showing.
     */
    private void queryInvoice(String fpdm, String fphm, String xhfswdjh, String jym) {
        String url = "https://www.invoice-check.example/app/interfaces.do";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mark","0702");
        params.addBodyParameter("deviceType","android");
        //手机唯一标识码
        String uuid = new DeviceIdProvider(QrScanActivity.this).getDeviceUuid().toString();
        params.addBodyParameter("deviceId",uuid);
        params.addBodyParameter("fpdm",fpdm);
        params.addBodyParameter("fphm",fphm);
        // An empty xhfswdjh is left out of the request entirely instead of being sent as an empty
        // value.
        if (!TextUtils.isEmpty(xhfswdjh)) {
            params.addBodyParameter("xhfswdjh", xhfswdjh);
        }
        params.addBodyParameter("jym",jym);
        params.addBodyParameter("member_id", userSession.getMember_id());
        String token = userSession.getToken();
        params.addBodyParameter("token", token);
        LogUtil.log("发票代码："+fpdm+",发票号码："+fphm+",校验码："+jym+"纳税人识别号："+xhfswdjh+"，uuid"+uuid);
        httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed first, so it closes on every path below, including
                    // early returns.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    String result = responseInfo.result;
                    LogUtil.log("发票查询返回结果:" + result);
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.show(QrScanActivity.this.context,"扫描查询失败");
                        return;
                    }
                    InvoiceVerifyBean baseBean = new Gson().fromJson(result,InvoiceVerifyBean.class);
                    // Any reply code other than "0000", including a missing one, counts as
                    // failure.
                    if(!"0000".equals(baseBean.getReplyCode())) {
                        ToastUtil.show(QrScanActivity.this.context,"扫描查询失败");
                        return;
                    }
                    // Query type "1" means the useful data is a JSON string inside the reply,
                    // which handleFpcxResult parses again.
                    String querytype = baseBean.getData().getQUERYTYPE();
                    if ("1".equals(querytype)) {
                        String youshangjson = baseBean.getData().getYOUSHANGJSON();
                        handleFpcxResult(youshangjson);
                    }else{
                        InvoiceVerifyBean.DataBean bean = baseBean.getData();
                        showInvoiceResult(bean);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures also close the dialog so the screen is not left blocked.
                if (loadingDialog != null) loadingDialog.dismiss();
                ToastUtil.show(QrScanActivity.this.context,"发票扫描失败");
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the result screen's content from the reply's data object and starts
     * ScanFpResultActivity, leaving this screen open.
     */
    private void showInvoiceResult(InvoiceVerifyBean.DataBean bean) {
        InvoiceResultBean resultBean = new InvoiceResultBean();
        // LinkedHashMap keeps insertion order, so the result screen lists the fields in the order
        // below, and empty fields are left out.
        Map<String,String> contentMap = new LinkedHashMap<>();
        if(!TextUtils.isEmpty(bean.getFPDM())) contentMap.put("发票代码",bean.getFPDM());
        if(!TextUtils.isEmpty(bean.getFPHM())) contentMap.put("发票号码",bean.getFPHM());
        if(!TextUtils.isEmpty(bean.getFKFMC())) contentMap.put("付款方名称",bean.getFKFMC());
        if(!TextUtils.isEmpty(bean.getXHFMC())) contentMap.put("收款方名称",bean.getXHFMC());
        if(!TextUtils.isEmpty(bean.getXHFNSRSBH())) contentMap.put("纳税人识别号",bean.getXHFNSRSBH());
        if(!TextUtils.isEmpty(bean.getKPJE())) contentMap.put("开票金额",bean.getKPJE());
        if(!TextUtils.isEmpty(bean.getKPRQ())) contentMap.put("开票日期",bean.getKPRQ());
        if(!TextUtils.isEmpty(bean.getKPR())) contentMap.put("开票人",bean.getKPR());
        resultBean.setContentMap(contentMap);
        resultBean.setIsPooling(bean.getIS_EXIST());
        Intent intent = new Intent(QrScanActivity.this,ScanFpResultActivity.class);
        // A score appears only when the reply has one; the event is posted at the same time so
        // listeners of MyIntegralActivity.Event see it.
        if(!TextUtils.isEmpty(bean.getSCORE())) {
            intent.putExtra("score",bean.getSCORE());
            EventBus.getDefault().post(new MyIntegralActivity.Event(99));
        }
        intent.putExtra("resultBean",resultBean);
        intent.putExtra("showError","no");
        intent.putExtra("scan_jump","yes");
        intent.putExtra("json",bean);
        startActivity(intent);
    }

    private void handleFpcxResult(String youshangJson) {
        // Gson returns null for an empty or null string, and then nothing happens at all.
        FpcxResultBean json = new Gson().fromJson(youshangJson,FpcxResultBean.class);
        if (json != null) {
            // The error is compared as text after appending "", so this works whether getError
            // returns a number or a string; a null error becomes "null" and falls into the last
            // else.
            if ("1".equals(json.getError() + "")) {
                Intent intent = new Intent(this, ScanFpResultActivity.class);
                intent.putExtra("showError", "yes");
                intent.putExtra("errormsg", json.getMemo());
                startActivityForResult(intent, 1111);
            } else if ("0".equals(json.getError() + "")) {
                //返回正常情况
                String moreinfo = json.getMoreinfo();
                String info = json.getInfo();
                LogUtil.log(info);
                // Two "not found" replies, matched by substring or by exact text, show the memo as
                // an error even though the error code is "0".
                if (info != null && info.contains("发票可能不存在")) {
                    Intent intent = new Intent(QrScanActivity.this, ScanFpResultActivity.class);
                    intent.putExtra("showError", "yes");
                    intent.putExtra("errormsg", json.getMemo());
                    startActivityForResult(intent, 1111);
                } else if ("您所查询的发票不存在，可能原因如下：".equals(info)) {
                    Intent intent = new Intent(QrScanActivity.this, ScanFpResultActivity.class);
                    intent.putExtra("showError", "yes");
                    intent.putExtra("errormsg", json.getMemo());
                    startActivityForResult(intent, 1111);
                } else {
                    //显示界面数据
                    Intent intent = new Intent(QrScanActivity.this, ScanFpResultActivity.class);
                    intent.putExtra("showError", "no");
                    intent.putExtra("result", moreinfo);
                    LogUtil.log("moreinfo:" + moreinfo);
                    startActivityForResult(intent, 1111);
                }
            } else if ("2".equals(json.getError() + "")) {
                // Codes "2" and "3" only show the reply's msg and do not open any screen.
                ToastUtil.show(QrScanActivity.this, json.getMsg());
            } else if ("3".equals(json.getError() + "")) {
                ToastUtil.show(QrScanActivity.this, json.getMsg());
            } else {
                // Any other error code shows the memo on the error screen.
                Intent intent = new Intent(this, ScanFpResultActivity.class);
                intent.putExtra("showError", "yes");
                intent.putExtra("errormsg", json.getMemo());
                startActivityForResult(intent, 1111);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1111 is treated as a returned image; a result with no data, such as a
        // cancelled pick, is ignored.
        if (requestCode == 1111) {
            if (data == null) return;
            //获取选中图片的路径
            Uri selectedImage = data.getData();
            try {
                // The image behind the Uri is decoded from a bitmap and passed to the same
                // handleScanResult used for camera scans; loading or decoding exceptions are only
                // printed.
                CodeUtils.analyzeBitmap(BitmapCache.getBitmap(this,selectedImage), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        LogUtil.log("解析结果：" + result);
                        handleScanResult(result);
                    }
                    @Override
                    public void onAnalyzeFailed() {
                        Toast.makeText(QrScanActivity.this.context, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume and onPause are called in pairs with the activity lifecycle so each
        // visit to this screen is recorded from start to end.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
