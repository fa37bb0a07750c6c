/*
 * Business guide: a pager of five full-screen images with a row of dots below marking the current
 * page. onCreate sets the layout, injects views, tints the status bar and calls initPages.
 * initPages builds one dot and one ImageView per entry in pageBackgrounds and hands the images to
 * MyPagerAdapter. The activity itself listens for page changes and moves the highlighted dot;
 * tapping the a2t view calls goBack.
 */
package com.peltenor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.adapter.MyPagerAdapter;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商务引导页
 */

public class GuideBusinessActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.a7)
    private ViewPager viewPager;

    //底部指示圆圈包住的layout
    @ViewInject(R.id.a2u)
    private LinearLayout indicatorLayout;

    /**
     * Page images in pageBackgrounds order, built once in initPages.
     */
    private List<ImageView> pageViews;

    private int[] pageBackgrounds = new int[]{
            R.drawable.m_,
            R.drawable.ma,
            R.drawable.mb,
            R.drawable.mc,
            R.drawable.md};

    /**
     * Sized from pageBackgrounds so each page has exactly one dot; adding a drawable adds a dot.
     */
    private ImageView[] dots = new ImageView[pageBackgrounds.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_);
        // Injection must follow setContentView so viewPager and indicatorLayout exist before
        // initPages uses them.
        ViewUtils.inject(this);
        setStatusBarColor(R.color.dh);
        initPages();
    }

    private void initPages() {
        LinearLayout.LayoutParams dotParams;

        for (int i = 0; i < dots.length; i++) {
            // context is inherited from BaseActivity; each dot is a 6 dp square with a 10 dp left
            // margin.
            ImageView imageView = new ImageView(context);
            dotParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(context, 6.0F), DensityUtil2.dip2px(context, 6.0F));
            dotParams.leftMargin = DensityUtil2.dip2px(context, 10.0F);
            imageView.setLayoutParams(dotParams);
            dots[i] = imageView;
            if (i == 0) {
                // 默认选中第一张图片
                dots[i].setBackgroundResource(R.drawable.w9);
            } else {
                dots[i].setBackgroundResource(R.drawable.w_);
            }
            indicatorLayout.addView(imageView);
        }

        pageViews = new ArrayList<>();

        for (int i = 0; i < pageBackgrounds.length; i++) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundResource(pageBackgrounds[i]);
            pageViews.add(image);
        }

        viewPager.setAdapter(new MyPagerAdapter(pageViews));
        // Starts on the first page, matching the dot preselected above.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    @OnClick({R.id.a2t})
    public void onClickGroup(View v) {
        switch (v.getId()) {
            case R.id.a2t:
                goBack();
                break;
        }
    }

    @Override
    public void onResume() {
        LogUtil.debug("base页面 恢复 onResume" + this);
        super.onResume();
        // StatService.onResume and onPause bracket the time this screen is visible.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        LogUtil.debug("base页面 暂停 onPause" + this);
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected index gets w9 and every other dot is reset to w_, so exactly one is
        // highlighted; position stays below dots.length because both sizes come from
        // pageBackgrounds.
        for (int index = 0; index < dots.length; index++) {
            if (index == position) {
                // 设置当前选中的指示圆点
                dots[index].setBackgroundResource(R.drawable.w9);
            } else {
                dots[index].setBackgroundResource(R.drawable.w_);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
