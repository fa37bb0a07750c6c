/*
 * Shows a web page in an AgentWeb view placed inside rl_agent, titled from the "name" extra, with
 * a WeChat and QQ share board. initData reads the intent extras, and initView depends on them. For
 * type 1, initView first asks DiscoveryGeShuiPresenter to check the uuid and area, and only its
 * onSuccess callback builds the web view, adding the returned mongoId to the address. Other types
 * load the "url" extra at once. The title string decides both the share label and whether back
 * steps through web history, and CustomShareListener turns share results into toasts.
 */
package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.DiscoveryGeShuiData;
import com.peltenor.mobileclient.presenter.Discovery.DiscoveryGeShuiPresenter;
import com.peltenor.mobileclient.presenter.Discovery.DiscoveryGeShuiView;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.lang.ref.WeakReference;

public class DiscoveryDetailWebActivity extends BaseMvpActivity implements DiscoveryGeShuiView {

    @BindView(R.id.rl_agent)
    RelativeLayout mLinearLayout;
    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.tv_right)
    TextView right;
    @BindView(R.id.iv_back)
    ImageView back;

    /**
     * Raw page address from the "url" extra, used for loading and for sharing; each use appends
     * its own query, so the field itself is left as read.
     */
    private String url;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private ShareBoardConfig config;
    private String titleString = "";

    /**
     * Built in initView for most types but only in onSuccess for type 1, which is why the back
     * handler checks it for null.
     */
    private AgentWeb agentWeb;

    private String uuid;
    private String area;

    private boolean isFirstGeShui = false;

    private int type;   //类型 1 个税计算器

    @OnClick({R.id.iv_back, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (titleString.equals("个税计算器")) {
                    if (agentWeb != null && agentWeb.back()) {
                        // the web view has already gone back one page
                    } else{
                        finish();
                    }
                }else {
                    finish();
                }
                break;
            case R.id.tv_right:
                mShareAction.open(config);
                break;
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_discovery_detail_web;
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        titleString = getIntent().getStringExtra("name");
        // A missing "type" extra gives 0, which takes the direct-load path in initView.
        type = getIntent().getIntExtra("type",0);
        if (type == 1){
            // uuid and area are read only for type 1 and stay null otherwise; only the presenter
            // call uses them.
            uuid = getIntent().getStringExtra("uuid");
            area = getIntent().getStringExtra("area");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleColor(R.color.white);
        StatusBarUtil.statusBarLightMode(this);
        // Only the "简报" page gets the "分享" label; other pages show empty text.
        if (titleString.equals("简报")) {
            right.setText("分享");
        } else {
            right.setText("");
        }
        title.setText(titleString);
        // The listener holds this activity through a weak reference, so share callbacks that
        // arrive later do not keep a closed screen in memory.
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        // The board lists WEIXIN and QQ; the callback below builds a fresh ShareAction for
        // whichever platform is tapped.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)//显示平台菜单
                .setShareboardclickCallback(new ShareBoardlistener() {//自定义平台按钮点击事件回调
                    @Override
                    public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                        if (url != null) {
                            // With no url extra the tap does nothing. Otherwise the shared link is
                            // the page address with a share query added, e.g. "page" becomes
                            // "page?share=gp", with a fixed title, description and the share_logo
                            // thumbnail.
                            UMWeb web = new UMWeb(url + "?share=gp");
                            web.setTitle("发票通最新简讯，快点击查看吧");//标题
                            web.setDescription("为你量身推荐最合适的新闻");//描述
                            UMImage umImage = new UMImage(DiscoveryDetailWebActivity.this, R.mipmap.share_logo);
                            web.setThumb(umImage);  //缩略图
                            new ShareAction(DiscoveryDetailWebActivity.this)
                                    .withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });
        config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);

        // Type 1 waits for the presenter, so agentWeb stays null until onSuccess runs; a back
        // press before that on a page titled "个税计算器" just closes the screen.
        if(type == 1){
            DiscoveryGeShuiPresenter presenter = new DiscoveryGeShuiPresenter(this);
            presenter.checkTokenData(this, uuid, area);
            addPresenter(presenter);
        }else {
            // The -1 by -1 layout params are MATCH_PARENT, so the web view fills rl_agent.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mLinearLayout, new RelativeLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url);
        }
    }

    @Override
    public void onSuccess(DiscoveryGeShuiData discoveryGeShuiData) {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url + "?mongoId=" + discoveryGeShuiData.getMongoId());
    }

    @Override
    public void onError() {

    }

    /**
     * Maps share outcomes to toasts; because the activity is held weakly, mActivity.get() can
     * return null once the activity is gone.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<DiscoveryDetailWebActivity> mActivity;

        private CustomShareListener(DiscoveryDetailWebActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A WeChat favorites result, matched by enum name, gets a "收藏成功" toast instead of the
            // share-success one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showToast(mActivity.get(), "收藏成功");
            } else {
                // Platforms in this list get no success toast; the same list gates the failure
                // toast in onError.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    ToastUtils.showToast(mActivity.get(), "分享成功");
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.showToast(mActivity.get(), "分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

}
