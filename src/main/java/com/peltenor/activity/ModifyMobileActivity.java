/*
 * Hosts the multi-step mobile number change as fragments in a single container, starting with
 * ModifyMobile1Fragment on a fresh launch. onCreate tints the system bars, sets the title and back
 * button, and keeps the fragment manager in a field that getSavedFragmentManager hands out.
 * setTextStr restores the title. getResources pins the configuration to defaults so the system
 * font size does not scale this screen.
 */
package com.peltenor.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.peltenor.fragment.ModifyMobile1Fragment;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.StatusBarHelper;

public class ModifyMobileActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set, because Android rejects window feature
        // requests after that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bv);
        // The translucent status and navigation flags exist from API 19 on, so older devices keep
        // plain bars and skip the tint helper.
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            StatusBarHelper helper = new StatusBarHelper(this);
            helper.setStatusBarTintEnabled(true);
            helper.setNavigationBarTintEnabled(true);
            helper.setStatusBarTintColor(getResources().getColor(R.color.dh));
        }
        // Gives the header the same colour as the tinted status bar.
        findViewById(R.id.ei).setBackgroundResource(R.color.dh);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(R.string.du);
        backButton = (ImageView) findViewById(R.id.a1x);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        // A recreated activity keeps the fragment the manager restored for the current step.
        if (savedInstanceState != null) {
            return;
        }
        //并且显示第一个Fragment
        ModifyMobile1Fragment mobile1Fragment = new ModifyMobile1Fragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);// 设置切换动画，淡入淡出效果
        // replace is used rather than add, so the container holds a single first-step fragment.
        fragmentTransaction.replace(R.id.rq, mobile1Fragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the flow's title, "修改手机号", again (a later step calls it as it comes up).
     */
    public void setTextStr() {
        titleView.setText(R.string.du);
    }

    public FragmentManager getSavedFragmentManager() {
        return fragmentManager;
    }

    /**
     * Only the back button is handled, and it closes the whole flow whichever step is showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finishActivity(this);
                break;
        }

    }

    /**
     * Paired with onPause so the statistics service can record when this page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.peltenor.util.LogUtil.debug("FragmentActivity页面 恢复 onResume" + this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.peltenor.util.LogUtil.debug("FragmentActivity页面 暂停 onPause" + this);
        StatService.onPause(this);
    }

    /**
     * Runs on every resource lookup, so each call resets the shared configuration, font scale
     * included, to defaults before returning the resources.
     */
    @Override
    public Resources getResources() {//限制系统字体大小对app的影响
        Resources res = super.getResources();    //解决改变系统字体大小APP不随之改变
        Configuration config = new Configuration();   //解决改变系统字体大小APP不随之改变
        config.setToDefaults();   //解决改变系统字体大小APP不随之改变
        res.updateConfiguration(config, res.getDisplayMetrics());  //解决改变系统字体大小APP不随之改变
        return res;
    }
}
