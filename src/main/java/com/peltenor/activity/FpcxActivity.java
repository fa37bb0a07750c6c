/*
 * Invoice-lookup screen with two pages in a swipeable pager and a tab line under two header labels
 * that follows the current page. onCreate binds views, tints the status bar on newer API levels,
 * then initViews sizes the tab line to half the screen and fills the pager: page 0 is a
 * TaxOfficeFragment and page 1 is the PlatformFragment held in platformFragment. A page-change
 * listener moves the line, recolors the labels and logs a StatService event. Header taps go back,
 * switch pages, or either run the platform query or open the QR scanner after a camera permission
 * check. Touches outside a focused EditText hide the keyboard.
 */
package com.peltenor.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.peltenor.activity.zxing.QrScanActivity;
import com.peltenor.base.BaseFragment;
import com.peltenor.fragment.PlatformFragment;
import com.peltenor.fragment.TaxOfficeFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.DialogUtils;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.util.DensityUtil;
import com.peltenor.view.CustomViewPager;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher library pairs this annotation with FpcxActivityPermissionsDispatcher,
 * which wraps the camera-annotated methods below.
 */
@RuntimePermissions
public class FpcxActivity extends AppCompatActivity {
    private Context context;
    /**
     * Page 1's fragment; onPageSelected and the right title button call into it, and
     * FragmentAdapter.instantiateItem swaps in the instance the pager actually shows.
     */
    private PlatformFragment platformFragment;
    /**
     * List order is page order: index 0 tax office, index 1 platform; getItem and getCount read
     * it.
     */
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.a1x)
    ImageView title_back_iv;
    @BindView(R.id.a98)
    public TextView title_right;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.lc)
    TextView tv_platform;//平台查询
    @BindView(R.id.lb)
    TextView tv_tax_office;//国税局查询
    @BindView(R.id.ld)
    public CustomViewPager mViewPager;
    @BindView(R.id.kg)
    View tabLine;//滚动条

    private RelativeLayout.LayoutParams tabLineParams;    //滚动条参数
    private int tabLineWidth = 0;                        //滚动条实际宽度
    private int screenWidth;                             //屏幕宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android rejects window features requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉系统默认的工具栏
        setContentView(R.layout.at);
        //绑定黄油注入
        ButterKnife.bind(this);
        //让状态栏变成透明的
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setNavigationBarTintEnabled(true);
            statusBarHelper.setStatusBarTintColor(getResources().getColor(R.color.dh));
        }
        // Set before initViews, which passes context to DensityUtil; the click handlers also read
        // it.
        context = this;
        //初始化视图控件
        initViews();
    }

    private void initViews() {
        title_tv.setText("发票查询");
        title_back_iv.setVisibility(View.VISIBLE);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("扫描");
        // The cast assumes tabLine sits inside a RelativeLayout.
        tabLineParams = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
        screenWidth = DensityUtil.getScreenWidth(context);
        // Two tabs, so each slot is half the screen: a 1080 px screen gives a 540 px line, and
        // page n sits at translationX n * 540.
        tabLineWidth = screenWidth / 2;
        tabLineParams.width = tabLineWidth;
        tabLine.setLayoutParams(tabLineParams);
        fragments = new ArrayList<>();
        // Kept in a field as well as in the list so the listener and click handler reach the
        // platform page directly.
        platformFragment = new PlatformFragment();
        fragments.add(new TaxOfficeFragment());
        fragments.add(platformFragment);
        //绑定viewpager适配器和监听器
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With a limit of 1 and only two pages, both fragments stay alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            //滑动状态
            private boolean isDragging = false;
            // Last selected page; scroll-state changes snap the line back to it.
            private int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The line follows the finger only during a drag. The offset alone sets the
                // position, which holds because with two pages a nonzero offset occurs only at
                // position 0: offset 0.25 on a 540 px line gives 135 px.
                if (isDragging) {
                    if (positionOffset != 0) {
                        tabLine.setTranslationX(tabLineWidth * positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Jumps straight to the slot: position 1 with a 540 px line gives 540.
                tabLine.setTranslationX(tabLineWidth * position);
                currentPosition = position;
                // Page 0 gives tv_platform color ci and tv_tax_office dh and clears
                // platformFragment's errors; any other page swaps the two colors and shows
                // title_right.
                if (position == 0) {
                    platformFragment.clearErrors();
                    tv_platform.setTextColor(getResources().getColor(R.color.ci));
                    tv_tax_office.setTextColor(getResources().getColor(R.color.dh));
                    StatService.onEvent(FpcxActivity.this, "0009", "税局查询");
                } else {
                    tv_platform.setTextColor(getResources().getColor(R.color.dh));
                    tv_tax_office.setTextColor(getResources().getColor(R.color.ci));
                    title_right.setVisibility(View.VISIBLE);
                    //统计：平台查询
                    StatService.onEvent(context, "0008", "平台查询", 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 starts offset tracking; 2 stops it and snaps to currentPosition; 0 snaps
                // again, so the line rests exactly on a slot whatever partial offset was last
                // applied.
                if (state == 1) {
                    isDragging = true;
                } else if (state == 2) {
                    isDragging = false;
                    tabLine.setTranslationX(currentPosition * tabLineWidth);
                } else if (state == 0) {
                    tabLine.setTranslationX(currentPosition * tabLineWidth);
                }
            }
        });
    }

    /**
     * One handler for the four header views, the same ids the ButterKnife binder wires to it.
     */
    @OnClick({R.id.lb, R.id.lc, R.id.a1x, R.id.a98})
    public void onClickGroup(View v) {
        switch (v.getId()) {
            case R.id.a1x:
                //返回
                ActivityNavigator.finishActivity(context);
                break;
            case R.id.lb:
                //国税局查询
                if (mViewPager.getCurrentItem() != 0) {
                    if (mViewPager.getCurrentItem() == 1) {
                        mViewPager.setCurrentItem(0);
                    }
                }
                break;
            case R.id.lc:
                //平台查询
                if (mViewPager.getCurrentItem() != 1) {
                    if (mViewPager.getCurrentItem() == 0) {
                        mViewPager.setCurrentItem(1);
                    }
                }
                break;
            case R.id.a98:
                //扫描
                if ("查询".equals(title_right.getText())) {
                    platformFragment.query();
                } else {
                    // The dispatcher calls startScanner at once if CAMERA is already granted,
                    // otherwise requests it and finishes in onRequestPermissionsResult.
                    FpcxActivityPermissionsDispatcher.startScannerWithCheck(this);
                }
                break;
        }
    }

    /**
     * 打开扫一扫界面
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startScanner() {
        ActivityNavigator.startActivity(context, QrScanActivity.class, null);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // The user declined the camera permission, so it is not requested again here.
    }

    /**
     * Called once the user has asked not to be prompted again, so the system dialog can no longer
     * appear; a DialogUtils camera dialog is shown instead.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.showPermissionDialog(context, "相机");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call startScanner, onCameraDenied or
        // onCameraNeverAskAgain.
        FpcxActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Serves the fragments list by index. instantiateItem keeps platformFragment pointing at the
     * instance shown on page 1, including one restored after the activity is recreated.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position and
            // calls getItem only when there is none.
            Object item = super.instantiateItem(container, position);
            if (position == 1 && item instanceof PlatformFragment) {
                platformFragment = (PlatformFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handleReturn;

        // Only ACTION_DOWN is inspected; the keyboard is hidden first and the touch is still
        // dispatched, so the tap also reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            handleReturn = super.dispatchTouchEvent(ev);
        } else {
            // Other actions take Activity's usual route: the window's views get the event first,
            // then onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) {
                handleReturn = true;
            } else {
                handleReturn = onTouchEvent(ev);
            }
        }

        return handleReturn;
    }

    public boolean isTouchOutsideEditText(View v, MotionEvent event) {

        // Bounds come from getLocationInWindow and the checks are strict, so for an EditText at
        // left 100 with width 200, a touch at x = 300 counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else
                return true;
        }
        // 如果焦点不是EditText则忽略这个事件。
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();//重写Activity的onResume方法。
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Runs on every resource lookup, including the getColor calls above, and resets the
     * configuration to defaults, so the system font-size setting does not scale this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
