/*
 * Shows one invoice title's details and lets the user edit, delete or share it. initData reads the
 * title id and type from the launching Intent. initView uses that type to lay out the rows, and
 * builds the share board and the delete dialog. fetchData first shows any cached copy, then asks
 * TitleDetailPresenter for fresh data. The cache path and onSuccess(InvoiceTitleDetailData) both
 * go through toPutData, which fills the rows, the QR image and the invoiceTitleDetailData field
 * that the edit, share and delete actions read. Each share start asks ShareTitleToBackPresenter
 * for data whose integral lands in count, and the share callbacks use count to choose between a
 * toast and a timed dialog.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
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
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.InvoiceTitleDeleteRequest.InvoiceTitleDeletePresenter;
import com.peltenor.mobileclient.presenter.InvoiceTitleDeleteRequest.InvoiceTitleDeleteView;
import com.peltenor.mobileclient.presenter.ShareTitleToBackRequest.ShareTitleToBackPresenter;
import com.peltenor.mobileclient.presenter.ShareTitleToBackRequest.ShareTitleToBackView;
import com.peltenor.mobileclient.presenter.TitleDetailRequest.InvoiceTitleView;
import com.peltenor.mobileclient.presenter.TitleDetailRequest.TitleDetailPresenter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ACache;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for three presenters: title detail, delete and share-to-back. Their replies
 * arrive through the three onSuccess overloads, which take the detail data, a no-data result and
 * TaskSignData, and through onError.
 */
public class InvoiceTitleActivity extends BaseMvpActivity implements
        InvoiceTitleDeleteView,ShareTitleToBackView,InvoiceTitleView{

    /**
     * 左边1
     */
    @BindView(R.id.tv_title1)
    TextView titleTextView1;

    /**
     * 名称1
     */
    @BindView(R.id.tv_name1)
    TextView name1;

    /**
     * 左边2
     */
    @BindView(R.id.tv_title2)
    TextView titleTextView2;

    /**
     * 名称2
     */
    @BindView(R.id.tv_name2)
    TextView name2;

    /**
     * 左边3
     */
    @BindView(R.id.tv_title3)
    TextView titleTextView3;

    /**
     * 名称3
     */
    @BindView(R.id.tv_name3)
    TextView name3;

    /**
     * 左边4
     */
    @BindView(R.id.tv_title4)
    TextView titleTextView4;

    /**
     * 名称4
     */
    @BindView(R.id.tv_name4)
    TextView name4;

    /**
     * 左边5
     */
    @BindView(R.id.tv_title5)
    TextView titleTextView5;

    /**
     * 名称5
     */
    @BindView(R.id.tv_name5)
    TextView name5;


    /**
     * 左边6
     */
    @BindView(R.id.tv_title6)
    TextView titleTextView6;

    /**
     * 名称6
     */
    @BindView(R.id.tv_name6)
    TextView name6;

    /**
     * 右边按钮
     */
    @BindView(R.id.tv_right)
    TextView right;

    /**
     * 标题
     */
    @BindView(R.id.tv_base_title)
    TextView title;

    /**
     * 二维码
     */
    @BindView(R.id.iv_code)
    ImageView codeImage;

    /**
     * 第1行布局
     */
    @BindView(R.id.rl_item1)
    RelativeLayout mRelativeLayout1;

    /**
     * 第2行布局
     */
    @BindView(R.id.rl_item2)
    RelativeLayout mRelativeLayout2;

    /**
     * 第3行布局
     */
    @BindView(R.id.rl_item3)
    RelativeLayout mRelativeLayout3;

    /**
     * 第4行布局
     */
    @BindView(R.id.rl_item4)
    RelativeLayout mRelativeLayout4;

    /**
     * 点击事件：返回、编辑、删除、分享
     */
    @OnClick({R.id.iv_back, R.id.btn_edit,R.id.tv_right, R.id.btn_delete})
    void onClick(View view) {
        // Back closes the screen. Share opens the board that initView configured. Delete only
        // shows the dialog; the request itself is sent from the dialog's callback.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_edit:
                Intent intent = new Intent(mContext, TitleEditActivity.class);
                // invoiceTitleDetailData is set only by toPutData, so tapping edit before the
                // cache or the network has delivered data does nothing.
                if (invoiceTitleDetailData == null) {
                    break;
                }
                // TitleEditActivity receives the title id under "data" and the default flag, not
                // the whole detail object.
                intent.putExtra("data", invoiceTitleDetailData.getTitleInfo().getTitleId());
                intent.putExtra("isDefault", invoiceTitleDetailData.getTitleInfo().getWhetherDefault());
                startActivity(intent);
                break;
            case R.id.btn_delete:
                dialog.show();
                break;
            case R.id.tv_right:
                mShareAction.open(config);
                break;
        }
    }

    /**
     * Stays empty until onSuccess(TaskSignData) stores the integral. The share callbacks treat
     * empty as nothing to show; any other value is shown by showSignDialog.
     */
    private String count="";

    private String download = Environment.getExternalStorageDirectory() + "/download/test/document/";
    /**
     * Holds the last detail shown, from the cache or the network. It stays null until toPutData
     * runs, and every action that reads it checks for null first.
     */
    private InvoiceTitleDetailData invoiceTitleDetailData;
    /**
     * 抬头id
     */
    private String titleId;
    /**
     * 抬头类型
     */
    private int type;
    /**
     * 删除抬头dialog
     */
    private CopyIOSDialog dialog;

    /**
     * Returns the integral last received from the share-to-back request, or the empty string
     * before any has arrived.
     */
    public String getCount(){
        return count;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText(getString(R.string.invoice_title));
        right.setText(getString(R.string.share));

        // type must already be set by initData; while unset it is 0, which picks the six-row
        // layout. Types 0 and 1 use all six labelled rows. Type 2 keeps only row 1 among the four
        // row layouts and relabels the sixth row as telephone. Any other value keeps the layout
        // file's defaults.
        if (type == 1 || type == 0) {
            mRelativeLayout1.setVisibility(View.VISIBLE);
            mRelativeLayout2.setVisibility(View.VISIBLE);
            titleTextView1.setText(getString(R.string.invoice_title_name));
            titleTextView2.setText(getString(R.string.duty_code));
            titleTextView3.setText("地址");
            titleTextView4.setText(getString(R.string.phone_num));
            titleTextView5.setText(getString(R.string.bank_account_deposit));
            titleTextView6.setText("银行账号");
        } else if (type == 2) {
            titleTextView1.setText(getString(R.string.invoice_title_name));
            titleTextView6.setText(getString(R.string.telephone));
            mRelativeLayout3.setVisibility(View.GONE);
            mRelativeLayout4.setVisibility(View.GONE);
            mRelativeLayout1.setVisibility(View.VISIBLE);
            mRelativeLayout2.setVisibility(View.GONE);
        }

        mShareListener = new CustomShareListener(this);
        config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        // Only WEIXIN and QQ appear on the board, so the board callback below receives only those
        // two platforms.
        mShareAction = new ShareAction(this).setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        // Picking a platform builds a web link from the detail's share url and sends it through a
        // fresh ShareAction that reports to mShareListener. Nothing happens if the detail has not
        // yet arrived.
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (invoiceTitleDetailData == null) {
                    return;
                }
                UMWeb web = new UMWeb("http://share.example:666" + "/ticket/" + invoiceTitleDetailData.getShareUrl());
                web.setTitle(getString(R.string.share_title,invoiceTitleDetailData.getTitleInfo().getTitleName()));
                // Title type 1 adds the invoice number to the description; any other type uses
                // only the name.
                if(invoiceTitleDetailData.getTitleInfo().getTitleType()==1){
                    web.setDescription(getString(R.string.share_content,invoiceTitleDetailData.getTitleInfo().getTitleName(),invoiceTitleDetailData.getTitleInfo().getInvoiceNum()));
                }else{
                    web.setDescription(getString(R.string.share_content_single,invoiceTitleDetailData.getTitleInfo().getTitleName()));
                }
                UMImage thumb =  new UMImage(InvoiceTitleActivity.this, R.mipmap.share_logo);
                web.setThumb(thumb);
                new ShareAction(InvoiceTitleActivity.this).withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            }
        });
        // The delete request is sent from the dialog's onCancel callback, with the title id taken
        // from the loaded detail; onConfirm does nothing. The presenter is registered through
        // addPresenter after the call.
        dialog = new CopyIOSDialog(this, new CopyIOSDialog.ClickCallBack() {
            @Override
            public void onCancel() {
                if (invoiceTitleDetailData == null) {
                    return;
                }
                InvoiceTitleDeletePresenter presenter = new InvoiceTitleDeletePresenter(InvoiceTitleActivity.this);
                presenter.getHomeData(InvoiceTitleActivity.this, invoiceTitleDetailData.getTitleInfo().getTitleId());
                addPresenter(presenter);
            }

            @Override
            public void onConfirm() {

            }
        }, getString(R.string.delete_invoice_title), "", getString(R.string.cancel), getString(R.string.confirm));
    }

    @Override
    protected void initData() {
        // When the type extra is absent it defaults to 0, which selects the same layout as type 1.
        titleId = getIntent().getStringExtra("data");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void fetchData() {
        // The cache is shown first so the screen fills without waiting. When the network answers,
        // toPutData runs again and overwrites the rows.
        getCache();
        getData();
    }

    /**
     * 请求网络
     */
    private void getData() {
        TitleDetailPresenter presenter = new TitleDetailPresenter(this);
        presenter.getData(this, titleId);
        addPresenter(presenter);
    }

    /**
     * eventbus事件，刷新抬头详情
     *
     * @param event eventBus事件
     */
    @Override
    public void onEvent(AppEvent event) {
        // Only an event of type 5 triggers a reload, which re-reads the cache and requests again.
        switch (event.getType()) {
            case 5:
                fetchData();
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_invoice_title;
    }

    @Override
    public void onSuccess(InvoiceTitleDetailData data) {
        toPutData(data);
    }

    private void toPutData(InvoiceTitleDetailData invoiceTitleDetailData) {
        this.invoiceTitleDetailData = invoiceTitleDetailData;
        // Uses the type from the Intent, not the title type inside the data, to decide which
        // fields to fill.
        if (type == 1 || type == 0) {
            name1.setText(invoiceTitleDetailData.getTitleInfo().getTitleName());
            name2.setText(invoiceTitleDetailData.getTitleInfo().getInvoiceNum());
            name3.setText(invoiceTitleDetailData.getTitleInfo().getCompanyAddress());
            name4.setText(invoiceTitleDetailData.getTitleInfo().getPhone());
            name5.setText(invoiceTitleDetailData.getTitleInfo().getOpeningBank());
            name6.setText(invoiceTitleDetailData.getTitleInfo().getBankAccount());
        } else {
            name1.setText(invoiceTitleDetailData.getTitleInfo().getTitleName());
            name6.setText(invoiceTitleDetailData.getTitleInfo().getMobilePhone());
        }

        try {
            // The QR code encodes the image url at a size of 250dp converted to pixels. If
            // creation throws, the previous image stays.
            Bitmap bitmap = AppUtils.createQRCode(invoiceTitleDetailData.getTitleInfo().getImageUrl(), DensityUtil.dip2px(this, 250));
            codeImage.setImageBitmap(bitmap);
        } catch (Exception e) {

        }

    }

    @Override
    public void onError() {
        // A failed request falls back to the cache. If nothing was cached, the screen keeps
        // whatever it already shows.
        getCache();
    }

    /**
     * 从缓存中获取抬头详情
     */
    private void getCache() {
        //先从缓存中读数据
        String json = ACache.get(MainApplication.getContext()).getAsString(AppUtils.getUserToken()
                + titleId);
        // The key joins the user token and the title id, so each user's copy of a title is kept
        // apart. The screen changes only when both the stored string and the parsed object are
        // non-null.
        InvoiceTitleDetailData data = new Gson().fromJson(json, InvoiceTitleDetailData.class);
        if (json != null && data != null) {
            toPutData(data);
        }
    }

    @Override
    public void onSuccess(HttpResultNoData data) {
        // The server's message is shown whatever the error code is.
        ToastUtils.showToast(InvoiceTitleActivity.this, data.getErrorMessage());
        // 888888：登录失效，跳转登录页
        if (data.getErrorCode() == 888888) {
            // Clears the stored token and user id, and the nickname when it is not empty, then
            // opens the password login screen. This activity is not finished.
            AppUtils.removeToken();
            AppUtils.removeUserId();
            if (!AppUtils.getNickname().equals(""))
                AppUtils.removeNickname();
            startActivity(new Intent(InvoiceTitleActivity.this,
                    PasswordLoginActivity.class));
        } else {
            // Any other code posts an AppEvent of type 4 and closes the screen.
            EventBus.getDefault().post(new AppEvent(4));
            finish();
        }
    }

    @Override
    public void onSuccess(TaskSignData data) {
        Log.e("TaskSignData",data.getIntegral());
        // Stored for the share callbacks: a later WEIXIN success or QQ cancel with a non-empty
        // value shows it in the sign dialog.
        count=data.getIntegral();
    }

    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    private ShareBoardConfig config;

    /**
     * Turns share outcomes into feedback. Toasts use the activity held weakly in mActivity.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<InvoiceTitleActivity> mActivity;

        private CustomShareListener(InvoiceTitleActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Each share start sends a new request through ShareTitleToBackPresenter and registers
            // it with addPresenter.
            ShareTitleToBackPresenter presenter=new ShareTitleToBackPresenter(InvoiceTitleActivity.this);
            presenter.getHomeData(InvoiceTitleActivity.this);
            addPresenter(presenter);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favorite case is matched by the enum constant's name.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showToast(mActivity.get(), "收藏成功");
            } else {
                // Among the platforms outside this list, only WEIXIN gives feedback: a plain toast
                // while count is empty, otherwise the sign dialog with count. A QQ success shows
                // nothing here.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE){
                    if (platform.name().equals("WEIXIN")){
                        if(count.equals("")) {
                            ToastUtils.showToast(mActivity.get(), "分享成功");
                        }else{
                            showSignDialog(count);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            // A failure on any platform outside the excluded list shows a toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE)
                ToastUtils.showToast(mActivity.get(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled QQ share still shows the sign dialog when count is set. Cancels on other
            // platforms are silent.
            if(platform.name().equals("QQ")){
                if(!count.equals("")){
                    showSignDialog(count);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share library, so shares that go through another app can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board when the configuration changes, for example on rotation.
        mShareAction.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    private void showSignDialog(String count){
        // A square 200dp dialog centred on the screen shows count with a plus sign; for example,
        // count "10" is shown as "+10".
        final Dialog dialog = new Dialog(this, R.style.dialog_erro);
        View view = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view,null);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_score);
        mTextView.setText("+"+count);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.dip2px(this, 200);
        params.height = DensityUtil.dip2px(this, 200);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();

        // The dialog closes itself after 4 seconds unless the screen is finishing. The dismiss runs
        // on the Timer thread, not the main thread, and cancel stops that thread once the task is
        // done.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                t.cancel();
            }
        }, 4000);
    }
}
