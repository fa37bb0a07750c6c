/*
 * Hosts four tabs, each a lazily created fragment in one shared container, and switches between
 * them by hiding every existing fragment and then adding or showing the chosen one in a single
 * transaction. At startup it places the home fragment, may open another tab from the launch
 * intent's "type" extra, and shows a promotion dialog to users who are not logged in. Events and
 * presenter callbacks drive the rest: event types 12 and 13 open tabs, type 1 closes the promotion
 * dialog, a task-sign result pops a brief score dialog, and a version result can open an update
 * prompt. The version check runs in fetchData and again on every restart.
 */
package com.peltenor.mobileclient.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.GetNewVersionData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.presenter.GetNewVersionRequest.GetNewVersionPresenter;
import com.peltenor.mobileclient.presenter.GetNewVersionRequest.GetNewVersionView;
import com.peltenor.mobileclient.presenter.SendZiXunClick.SendZiXunPresenter;
import com.peltenor.mobileclient.presenter.SendZiXunClick.SendZiXunView;
import com.peltenor.mobileclient.ui.fragemnt.FuLiFragment;
import com.peltenor.mobileclient.ui.fragemnt.HomeSmartFragment;
import com.peltenor.mobileclient.ui.fragemnt.MineFragment;
import com.peltenor.mobileclient.ui.fragemnt.OurNewsFragment;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.CopyIOSVersionDialogSingle;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.ScreenSetting;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseMvpActivity implements GetNewVersionView, SendZiXunView {

    /* 我的 */
    @BindView(R.id.ll_content_wode)
    RelativeLayout mRlFourLayout;

    /* 首页 */
    @BindView(R.id.ll_content_home)
    RelativeLayout mRlFirstLayout;

    /* 资讯 */
    @BindView(R.id.ll_content_zixun)
    RelativeLayout mRlSecondLayout;

    /* 福利 */
    @BindView(R.id.ll_content_fuli)
    RelativeLayout mRlThirdLayout;

    /* Fragment容器 */
    @BindView(R.id.container)
    FrameLayout mFlFragmentContent;

    /**
     * Overlay layout that initView hides at startup.
     */
    @BindView(R.id.rl_black)
    RelativeLayout black;

    /**
     * Tab fragments stay null until their tab is first chosen, except home, which initView
     * creates; hideAllFragment and onClick treat null as "never added to the container".
     */
    private HomeSmartFragment mHomePageFragment;

    private OurNewsFragment mMatchPageFragment;

    private FuLiFragment mRecommendPageFragment;

    private MineFragment mMinePageFragment;

    private FragmentManager mFragmentManager;

    /**
     * Reassigned on every tab switch; each transaction is built and committed within one onClick
     * call.
     */
    private FragmentTransaction mTransaction;

    private CopyIOSVersionDialogSingle copyIOSDialogSingle;

    /**
     * Launch tab chosen by initData: 1 opens the second tab, 2 the third, and any other value
     * keeps home.
     */
    private int type;

    /**
     * The initializer sets this to true for each new instance; initView flips it to false after
     * showing the promotion, so that dialog appears at most once per activity instance.
     */
    private boolean isActive;

    {
        isActive = true;
    }

    /**
     * 监听事件
     */
    @OnClick({R.id.ll_content_home, R.id.ll_content_zixun, R.id.ll_content_fuli, R.id.ll_content_wode})
    public void onClick(View v) {
        // A fresh transaction is needed each time because a committed one cannot be reused; hiding
        // everything first leaves only the fragment chosen below visible.
        mTransaction = mFragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideAllFragment(mTransaction);
        switch (v.getId()) {
            case R.id.ll_content_home:
                // seleted clears all four highlights so that only the tapped tab ends up marked as
                // selected.
                seleted();
                mRlFirstLayout.setSelected(true);
                // The first visit adds the fragment to the container; later visits only show the
                // kept instance, so its state survives tab switches.
                if (mHomePageFragment == null) {
                    mHomePageFragment = new HomeSmartFragment();
                    mTransaction.add(R.id.container, mHomePageFragment);
                } else {
                    mTransaction.show(mHomePageFragment);
                }
                break;

            case R.id.ll_content_zixun:
                seleted();
                mRlSecondLayout.setSelected(true);
                if (mMatchPageFragment == null) {
                    mMatchPageFragment = new OurNewsFragment();
                    mTransaction.add(R.id.container, mMatchPageFragment);
                } else {
                    mTransaction.show(mMatchPageFragment);
                }
                // Every visit to this tab, not only the first, sends a request through a new
                // presenter, which is registered with addPresenter like the others.
                SendZiXunPresenter sendZiXunPresenter = new SendZiXunPresenter(this);
                sendZiXunPresenter.getHomeData(this);
                addPresenter(sendZiXunPresenter);
                break;
            case R.id.ll_content_fuli:
                seleted();
                mRlThirdLayout.setSelected(true);
                if (mRecommendPageFragment == null) {
                    mRecommendPageFragment = new FuLiFragment();
                    mTransaction.add(R.id.container, mRecommendPageFragment);
                } else {
                    mTransaction.show(mRecommendPageFragment);
                }

                break;

            case R.id.ll_content_wode:
                seleted();
                mRlFourLayout.setSelected(true);
                if (mMinePageFragment == null) {
                    mMinePageFragment = new MineFragment();
                    mTransaction.add(R.id.container, mMinePageFragment);
                } else {
                    mTransaction.show(mMinePageFragment);
                }
                break;
            default:
                break;
        }
        // Allowing state loss lets a switch commit after the activity state was saved without
        // throwing; such a switch may then be lost if the activity is restored.
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int initLayoutId() {
        // Marks this screen as the main one for the base class before handing back the layout id.
        isMainActivity(true);
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(this);
        ScreenSetting.fullScreen(this);
        getStatusBarHeight();
        // mFragmentManager must be set before initView(), which begins its first transaction with
        // it.
        mFragmentManager = getSupportFragmentManager();
        initView();
        // Relies on initData having already stored type; performClick runs the tab's bound
        // listener, which forwards to onClick exactly as a real tap would.
        if (type == 1) {
            mRlSecondLayout.performClick();
        } else if (type == 2) {
            mRlThirdLayout.performClick();
        }
        // The overlay starts hidden; the empty listener makes it clickable, so when shown it
        // absorbs taps instead of passing them to the views beneath.
        black.setVisibility(View.GONE);
        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Home is created eagerly, so the home tab later takes the show branch of onClick while
        // the other three fragments stay null.
        mHomePageFragment = new HomeSmartFragment();
        mRlFirstLayout.setSelected(true);
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.container, mHomePageFragment);
        mTransaction.commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mHomePageFragment).commitNowAllowingStateLoss();
        // Only users without a login see the promotion, and flipping isActive keeps another
        // initView call on the same instance from showing it again.
        if(isActive && !AppUtils.hasLogin()){
            showActive("1");
            isActive=!isActive;
        }
    }

    /**
     * 重置选中状态
     */
    private void seleted() {
        mRlFirstLayout.setSelected(false);
        mRlSecondLayout.setSelected(false);
        mRlThirdLayout.setSelected(false);
        mRlFourLayout.setSelected(false);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null field means that fragment was never
        // added.
        if (mHomePageFragment != null) {
            transaction.hide(mHomePageFragment);
        }
        if (mMatchPageFragment != null) {
            transaction.hide(mMatchPageFragment);
        }
        if (mRecommendPageFragment != null) {
            transaction.hide(mRecommendPageFragment);
        }
        if (mMinePageFragment != null) {
            transaction.hide(mMinePageFragment);
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Two back presses within 2000 ms are needed to leave: a press at 10000 ms shows the hint
        // and stores 10000, then a press at 11500 ms gives a gap of 1500, not over 2000, so the
        // activity finishes, while a press at 12500 ms would show the hint again. Because exitTime
        // starts at 0, the first press always shows the hint. Returning true consumes the key, so
        // the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // Read with a default of 0, so a launch without the extra stays on home.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onEvent(AppEvent appEvent) {
        // Types 12 and 13 are posted by the push-click screen; switching through performClick
        // reuses the normal tab path.
        if (appEvent.getType() == 12) {
            mRlSecondLayout.performClick();
        } else if (appEvent.getType() == 13) {
            mRlThirdLayout.performClick();
        }
        // Type 1 closes the promotion dialog if one was ever created.
        if (appEvent.getType() == 1) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(TaskSignData obj) {
        // The score dialog appears only for a non-null result whose integral string is not empty.
        if (obj != null && !obj.getIntegral().equals("")) {
            showSignDialog(obj.getIntegral());
        }
    }

    @Override
    protected void fetchData() {
        GetNewVersionPresenter getNewVersionPresenter = new GetNewVersionPresenter(this);
        // Sends the installed version name along with "1"; the answer arrives in
        // onSuccess(GetNewVersionData).
        getNewVersionPresenter.getHomeData(this, AppUtils.getVerName(this), "1");
        addPresenter(getNewVersionPresenter);
    }

    /**
     * Builds a centered dialog of 200 by 200 dp that shows the score with a plus sign, so "5"
     * becomes "+5", and closes itself after two seconds through the timer below.
     */
    private void showSignDialog(String score) {
        final Dialog dialog = new Dialog(this, R.style.dialog_erro);
        View view = LayoutInflater.from(this).inflate(R.layout.sign_succeed_view, null);
        TextView score_tv = (TextView) view.findViewById(R.id.tv_score);
        score_tv.setText("+" + score);
        // The window size is set through its layout params; dip2px turns dp into pixels for this
        // screen's density.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.dip2px(this, 200);
        params.height = DensityUtil.dip2px(this, 200);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();

        // The TimerTask runs on a background thread, not the UI thread. After 2000 ms it dismisses
        // the dialog unless the screen is finishing, then cancels the Timer so its thread ends.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                t.cancel();
            }
        }, 2000);

    }

    /**
     * Holds the promotion dialog built in showActive so that onEvent can dismiss it; it stays null
     * when no promotion was shown.
     */
    private Dialog dialog;

    private void showActive(String position) {
        // Builds a centered dialog of 160 by 300 dp; the close icon dismisses it, while the other
        // icon opens the password login screen and leaves the dialog open behind it.
        dialog = new Dialog(this, R.style.dialog_active);
        View view = LayoutInflater.from(this).inflate(R.layout.main_active_succeed_view, null);
        ImageView dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView back = (ImageView) view.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PasswordLoginActivity.class));
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DensityUtil.dip2px(this, 160);
        params.height = DensityUtil.dip2px(this, 300);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();

    }

    @Override
    public void onSuccess(GetNewVersionData obj) {
        // Only status 2 shows the update prompt; any other status does nothing.
        if (obj.getData().getStatus() == 2) {
            // Confirm and cancel both open the same app-store page, so either button leads to the
            // update.
            copyIOSDialogSingle = new CopyIOSVersionDialogSingle(this, new CopyIOSDialog.ClickCallBack() {
                @Override
                public void onConfirm() {
                    // 前往应用宝更新
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.peltenor.mobileclient");
                    intent.setData(content_url);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    // 前往应用宝更新
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://sj.qq.com/myapp/detail.htm?apkName=com.peltenor.mobileclient");
                    intent.setData(content_url);
                    startActivity(intent);
                }

            }, "检查到新版本", obj.getData().getDescribe(), "确定");
            copyIOSDialogSingle.show();
        }
    }

    /**
     * Reads the status bar height by reflection: it looks up the platform's internal dimen class,
     * takes the resource id held in its status_bar_height field and converts that id to pixels.
     * Any failure along the way is logged and yields 75.
     */
    private int getStatusBarHeight() {
        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = 0;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            // The field value is printed as text and then parsed as an int to get the resource id.
            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = getResources().getDimensionPixelSize(x);

            Log.d("getStatusBarHeight", statusBarHeight + "");

            return getResources().getDimensionPixelSize(x);

        } catch (Exception e) {

            Log.d("getStatusBarHeight", "get status bar height fail");

            e.printStackTrace();

            return 75;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the version check each time the activity comes back after being stopped.
        fetchData();
    }
}
