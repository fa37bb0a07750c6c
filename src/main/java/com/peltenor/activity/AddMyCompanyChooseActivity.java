/*
 * Hosts a two-page screen whose pages can be reached either by swiping the ViewPager or by tapping
 * one of two radio tabs. The page-change listener and the tab listener drive each other, so either
 * input keeps the checked tab, the tab text colours and the shown page in step. The second page
 * also shows an extra hint layout. Both listeners hide the soft keyboard on every switch. A string
 * extra read in onCreate is exposed through getCompanyBundle for other code to query. Pause and
 * resume are reported to Baidu StatService.
 */
package com.peltenor.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.fragment.AddMyCompanyFragment;
import com.peltenor.fragment.AddMyCompanyforGrantNoFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.LogUtil;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class AddMyCompanyChooseActivity extends FragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.a1x)
    private ImageView backButton;
    @ViewInject(R.id.title_tv)
    private TextView titleView;
    @ViewInject(R.id.ii)
    private RadioGroup tabGroup;
    @ViewInject(R.id.g9)
    private RadioButton firstTab;
    @ViewInject(R.id.g_)
    private RadioButton secondTab;
    @ViewInject(R.id.ij)
    private ViewPager viewPager;
    @ViewInject(R.id.ik)
    private RelativeLayout hintLayout;
	
    private FragmentPagerAdapter pagerAdapter = null;
    /**
     * Pages in list order; index 0 pairs with tab g9 and index 1 with tab g_, which is the mapping
     * both listeners below rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Context context;
    private UserSession userInfo;

    public InputMethodManager im = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        ViewUtils.inject(this);

        // Fetched before initViews so the listeners, which call hideSoftInputFromWindow on it,
        // never see it null.
        this.im = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setNavigationBarTintEnabled(true);
            statusBarHelper.setStatusBarTintColor(getResources().getColor(R.color.dh));
        }

        context = AddMyCompanyChooseActivity.this;
        userInfo = UserSession.newInstance();

        initViews();
        // Assigned after initViews, so it stays "" while the views are built; getStringExtra gives
        // null when the extra is missing, so callers of getCompanyBundle can receive null.
        companyBundle = this.getIntent().getStringExtra("commpanyBudle");
    } 

    /**
     * Every call rebuilds a default Configuration and applies it, so the activity's resources
     * always resolve with default settings such as a font scale of 1.0, whatever the system
     * setting is.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());//重置为默认配置
        return resources;
    }

    private void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.b_);
        // Add order fixes page positions, which must match the tab ids checked in onPageSelected.
        fragments.add(new AddMyCompanyFragment());
        fragments.add(new AddMyCompanyforGrantNoFragment());

        // getItem returns the instances already held in the list instead of creating new ones.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers every other page of this two-page pager, so both fragments keep
        // their views when the user switches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching tab, which fires onCheckedChanged; that call sets
                // the same current item, so no second page change follows and the two listeners do
                // not loop.
                switch (position) {
                    case 0:
                        //隐藏键盘
                        im.hideSoftInputFromWindow(findViewById(R.id.g9).getWindowToken(),0);
                        tabGroup.check(R.id.g9);
                        firstTab.setTextColor(getResources().getColor(R.color.white));
                        secondTab.setTextColor(getResources().getColor(R.color.n));
                        break;
                    case 1:
                        im.hideSoftInputFromWindow(findViewById(R.id.g_).getWindowToken(),0);
                        tabGroup.check(R.id.g_);
                        firstTab.setTextColor(getResources().getColor(R.color.n));
                        secondTab.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Colours and page are set here as well, so a tap works without waiting for
        // onPageSelected; the hint layout is toggled only here, so swiping still updates it
        // through the tab check.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.g9){
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.n));
                    hintLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(0);
                    im.hideSoftInputFromWindow(group.getWindowToken(),0);
                } else {
                    firstTab.setTextColor(getResources().getColor(R.color.n));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    // The hint is visible only while the second page is selected.
                    hintLayout.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                    im.hideSoftInputFromWindow(group.getWindowToken(),0);
                }
            }
        });
    }

    /**
     * Initialised to "" so getCompanyBundle returns an empty string rather than null when called
     * before onCreate.
     */
    private String companyBundle = "";

    public String getCompanyBundle(){
        return companyBundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("base页面 恢复 onResume" + this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("base页面 暂停 onPause" + this);
        StatService.onPause(this);
    }

    /**
     * 消息处理
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                ActivityNavigator.finish(this);
                break;
        }
    }
}
