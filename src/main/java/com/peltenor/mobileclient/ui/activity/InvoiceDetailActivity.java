/*
 * Shows one invoice's details from the launching Intent and lets the user view the file, mail it,
 * open the dialer with a number, or share through a share SDK board. initData copies the extras
 * into fields. initView then sets the row labels, builds the share board and fills the rows
 * through toPutData(). Picking a platform on the board starts a ShareInvoiceToBackPresenter
 * request whose onSuccess(TaskSignData) stores points in count, and it shares a web page when
 * shareUrl is present. When a share ends, CustomShareListener reads count and shows either a short
 * toast or a points dialog that closes itself after four seconds.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.InvoiceDetailRequest.InvoiceDetailPresenter;
import com.peltenor.mobileclient.presenter.InvoiceDetailRequest.InvoiceDetailView;
import com.peltenor.mobileclient.presenter.ShareInvoiceToBackRequest.ShareInvoiceToBackPresenter;
import com.peltenor.mobileclient.presenter.ShareInvoiceToBackRequest.ShareInvoiceToBackView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ACache;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class InvoiceDetailActivity extends BaseMvpActivity implements InvoiceDetailView, ShareInvoiceToBackView {

    /**
     * Invoice values copied from Intent extras in initData. fpdm and fphm are passed on as
     * invoiceCode and invoiceNum, and invoiceId arrives under the key "data".
     */
    private String invoiceId;
    private String fpdm;
    private String fphm;
    /**
     * Zero when the extra is absent. toPutData treats zero as no value and leaves that row's text
     * unset.
     */
    private double taxRate;
    private String billingDate;
    private String purchaser;
    private String salesPart;
    /**
     * Its length decides whether a file exists: more than four characters counts as present. So
     * "a.pdf" (5) shows the view and mail buttons, while "" hides them.
     */
    private String invoiceFileUrl;
    private String fileType;
    /**
     * Path appended to the share host. When it is null, choosing a platform still sends the
     * presenter request but shares nothing.
     */
    private String shareUrl;
    private boolean isShare = false;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_title)
    TextView titleSale;
    @BindView(R.id.tv_title1)
    TextView titleTextView1;
    @BindView(R.id.tv_name1)
    TextView name1;
    @BindView(R.id.tv_title2)
    TextView titleTextView2;
    @BindView(R.id.tv_name2)
    TextView name2;
    @BindView(R.id.tv_title3)
    TextView titleTextView3;
    @BindView(R.id.tv_name3)
    TextView name3;
    @BindView(R.id.tv_title4)
    TextView titleTextView4;
    @BindView(R.id.tv_name4)
    TextView name4;
    @BindView(R.id.tv_title5)
    TextView titleTextView5;
    @BindView(R.id.tv_name5)
    TextView name5;
    @BindView(R.id.tv_title6)
    TextView titleTextView6;
    @BindView(R.id.tv_name6)
    TextView name6;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.tv_detail)
    TextView seeDetail;
    @BindView(R.id.tv_send)
    TextView sendToMail;
    /**
     * Share board styling and the action that opens it. Both are created in initView and used by
     * the share button and onConfigurationChanged.
     */
    private ShareBoardConfig config;
    private ShareAction mShareAction;
    /**
     * Points text from the share request. Empty means none known, which makes share callbacks show
     * a toast instead of the points dialog.
     */
    private String count = "";
    private UMShareListener mShareListener;

    /**
     * Handles the five bound clicks, which reach here through debounced listeners set up by the
     * binding class.
     */
    @OnClick({R.id.iv_back, R.id.tv_detail, R.id.tv_right, R.id.tv_send, R.id.iv_detail_button})
    void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                MobclickAgent.onEvent(this,"fp_view_pdf");
                // Same four-character rule as toPutData, so a click on a short path shows a toast
                // instead of opening the viewer.
                if(invoiceFileUrl.length()>4) {
                    Intent intent = new Intent(this, ShowPDFActivity.class);
                    intent.putExtra("path", invoiceFileUrl);
                    intent.putExtra("type", fileType);
                    intent.putExtra("invoiceId", invoiceId);
                    intent.putExtra("invoiceCode", fpdm);
                    intent.putExtra("invoiceNum", fphm);
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(this,getString(R.string.no_detail));
                }
                break;
            case R.id.iv_detail_button:
                callPhone("010-55501234");
                break;
            case R.id.tv_right:
                // Opens the board configured in initView. The platform pick is handled by the
                // board's click callback.
                mShareAction.open(config);
                break;
            case R.id.tv_send:
                MobclickAgent.onEvent(this,"fp_push_mailbox");
                // Passes the invoice fields under these extra keys. taxRate travels as a double.
                Intent intent = new Intent(this,SendToMailActivity.class);
                intent.putExtra("invoiceFileUrl",invoiceFileUrl);
                intent.putExtra("billingDate",billingDate);
                intent.putExtra("purchaser",purchaser);
                intent.putExtra("salesPart",salesPart);
                intent.putExtra("invoiceCode",fpdm);
                intent.putExtra("invoiceNum",fphm);
                intent.putExtra("taxRate",taxRate);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Latest points text, or empty before the share request has succeeded.
     */
    public String getCount(){
        return count;
    }

    @Override
    public void onEvent(AppEvent bus) {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.invoice_blue);
        title.setText(getString(R.string.invoice_detail));
        right.setText(getString(R.string.share));
        titleTextView1.setText(getString(R.string.seller_name));
        titleTextView2.setText(getString(R.string.purchaser_name));
        titleTextView3.setText(getString(R.string.invoice_count));
        titleTextView4.setText(getString(R.string.billing_date));
        titleTextView5.setText(getString(R.string.invoice_code));
        titleTextView6.setText(getString(R.string.bank_account));

        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        // Only WeChat and QQ appear on the board. Each pick creates and registers a new presenter,
        // so every share attempt sends another request.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        ShareInvoiceToBackPresenter shareInvoiceToBackPresenter = new ShareInvoiceToBackPresenter(InvoiceDetailActivity.this);
                        shareInvoiceToBackPresenter.getHomeData(InvoiceDetailActivity.this);
                        addPresenter(shareInvoiceToBackPresenter);
                        Log.e("platform",share_media.name());
                        // The request above goes out whether or not shareUrl is set; only the
                        // actual share is skipped when it is null.
                        if(shareUrl!=null){
                            UMWeb web = new UMWeb("http://share.example:666/ticket/"+shareUrl);
                            web.setTitle(getString(R.string.share_title,purchaser));
                            web.setDescription(getString(R.string.share_content,purchaser,fphm));
                            web.setThumb(new UMImage(InvoiceDetailActivity.this, R.mipmap.share_logo));
                            // A second ShareAction carries the web page to the chosen platform,
                            // and its outcome comes back to mShareListener.
                            new ShareAction(InvoiceDetailActivity.this).withMedia(web).setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });

        // Plain item backgrounds and no page indicator on the board.
        config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        toPutData();
    }

    @Override
    protected void initData() {
        invoiceId = getIntent().getStringExtra("data");
        fpdm = getIntent().getStringExtra("fpdm");
        fphm = getIntent().getStringExtra("fphm");
        taxRate = getIntent().getDoubleExtra("taxRate",0);
        billingDate = getIntent().getStringExtra("billingDate");
        purchaser = getIntent().getStringExtra("purchaser");
        salesPart = getIntent().getStringExtra("salesPart");
        invoiceFileUrl = getIntent().getStringExtra("invoiceFileUrl");
        fileType = getIntent().getStringExtra("fileType");
        shareUrl = getIntent().getStringExtra("shareUrl");
    }

    @Override
    protected void fetchData() {

    }

    /**
     * Looks up a JSON copy of the invoice keyed by user token plus invoiceId. Gson returns null
     * for null input, so a missing entry applies nothing.
     */
    private void getCache(){
        String cacheData = ACache.get(MainApplication.getContext()).getAsString(AppUtils.getUserToken() + invoiceId);
        InvoiceDetailData bean = new Gson().fromJson(cacheData,InvoiceDetailData.class);
        if (cacheData !=null && bean != null) {
            toPutData(bean);
        }
    }

    /**
     * Requests the invoice by id, code and number; the presenter reports back to this screen as
     * its view.
     */
    private void getData(){
        InvoiceDetailPresenter invoiceDetailPresenter = new InvoiceDetailPresenter(this);
        invoiceDetailPresenter.getData(this,invoiceId,fpdm,fphm);
        addPresenter(invoiceDetailPresenter);
    }

    private void toPutData(){
        if(invoiceFileUrl.length()>4) {
            seeDetail.setVisibility(View.VISIBLE);
            sendToMail.setVisibility(View.VISIBLE);
        }else {
            seeDetail.setVisibility(View.GONE);
            sendToMail.setVisibility(View.GONE);
        }
        titleSale.setText(salesPart);
        name1.setText(salesPart);
        name2.setText(purchaser);
        // Zero means absent, so the row keeps its layout text. A rate of 0.13 shows as "0.13",
        // with the default locale choosing the decimal separator.
        if(taxRate !=0){
            name3.setText(String.format("%.2f",taxRate));
        }
        name4.setText(billingDate);
        name5.setText(fpdm);
        name6.setText(fphm);
    }

    private void toPutData(final InvoiceDetailData data){
    }

    @Override
    public void onSuccess(InvoiceDetailData data) {
    }

    @Override
    public void onSuccess(TaskSignData data) {
        count = data.getIntegral();
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so a platform's reply can reach the share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share board when the configuration changes.
        mShareAction.close();
    }

    @Override
        protected void onDestroy() {
        super.onDestroy();
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).release();
    }

    /**
     * Receives outcomes of shares started from the board callback. It reads count from the
     * enclosing screen and uses the weakly held activity only as the toast context.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<InvoiceDetailActivity> mActivity;

        private CustomShareListener(InvoiceDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares by enum name. The favorite case gets its own fixed toast and never shows
            // the points dialog.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                ToastUtils.showToast(mActivity.get(),"收藏成功");
            }else if(platform!=SHARE_MEDIA.MORE &&
                    platform!=SHARE_MEDIA.SMS &&
                    platform!=SHARE_MEDIA.EMAIL &&
                    platform!=SHARE_MEDIA.FLICKR &&
                    platform!=SHARE_MEDIA.TUMBLR &&
                    platform!=SHARE_MEDIA.POCKET &&
                    platform!=SHARE_MEDIA.PINTEREST &&
                    platform!=SHARE_MEDIA.INSTAGRAM &&
                    platform!=SHARE_MEDIA.GOOGLEPLUS &&
                    platform!=SHARE_MEDIA.YNOTE &&
                    platform!=SHARE_MEDIA.EVERNOTE){
                // Of the platforms that pass the exclusion list, only WEIXIN produces feedback: a
                // fixed toast when no points are known, otherwise the points dialog.
                if(platform.name().equals("WEIXIN")){
                    if(count.equals("")){
                        ToastUtils.showToast(mActivity.get(),"分享成功");
                    }else {
                        showSignDialog(count);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Any failure on a platform outside the excluded list shows one fixed toast.
            if(platform!=SHARE_MEDIA.MORE &&
                    platform!=SHARE_MEDIA.SMS &&
                    platform!=SHARE_MEDIA.EMAIL &&
                    platform!=SHARE_MEDIA.FLICKR &&
                    platform!=SHARE_MEDIA.TUMBLR &&
                    platform!=SHARE_MEDIA.POCKET &&
                    platform!=SHARE_MEDIA.PINTEREST &&
                    platform!=SHARE_MEDIA.INSTAGRAM &&
                    platform!=SHARE_MEDIA.GOOGLEPLUS &&
                    platform!=SHARE_MEDIA.YNOTE &&
                    platform!=SHARE_MEDIA.EVERNOTE){
                ToastUtils.showToast(mActivity.get(),"分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel on QQ still shows the points dialog when points are known. Cancels on other
            // platforms are silent.
            if(platform.name().equals("QQ")){
                if(!count.equals(""))
                    showSignDialog(count);
            }
        }

    }

    /**
     * Shows a centred 200 by 200 dp dialog with the score prefixed by a plus, so "5" becomes "+5".
     * The dialog is dismissed four seconds later.
     */
    private void showSignDialog(String score) {
        final Dialog dialog = new Dialog(this, R.style.dialog_erro);
        View inflate = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view, null);
        TextView tvScore = (TextView) inflate.findViewById(R.id.tv_score);
        tvScore.setText("+" + score);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dp sizes are converted to pixels for this screen's density.
        lp.width = DensityUtil.dip2px(this, 200);
        lp.height = DensityUtil.dip2px(this, 200);

        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(inflate);
        dialog.show();
        //延时dialog消失
        final Timer t = new Timer();
        // The TimerTask runs on the Timer's own thread, not on the UI thread. It dismisses unless the
        // screen is finishing; cancelling the timer inside run() then ends that thread.
        t.schedule(new TimerTask() {
            public void run() {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                t.cancel();
            }
        }, 4000);
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
