/*
 * Hosts a two-page pager of date-search forms, with two tab labels and an underline that follows
 * the current page. setupViews sizes the underline to half the screen, adds forms of type 0 and 1,
 * and listens for page changes to move the underline and recolor the labels. Tapping a label
 * switches the page directly.
 */
package com.peltenor.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.DensityUtil;

import java.util.ArrayList;

/**
 * 按照日期搜索发票
 */
public class DateSearchActivity extends BaseActivity {

    @BindView(R.id.ke)
    TextView tvSwitchLeft;
    @BindView(R.id.kf)
    TextView tvSwitchRight;
    @BindView(R.id.kg)
    View tabLine;
    @BindView(R.id.kh)
    ViewPager vpContent;
    //标题
    @BindView(R.id.a1x)
    ImageView titleBackIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Half the screen width in pixels, shared by the layout step and every translation below; for
     * example, a 1080 px screen gives 540.
     */
    private int tabWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.dh);
        setupViews();
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        titleBackIv.setVisibility(View.VISIBLE);
        titleTv.setText("按日期搜索");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
        tabWidth = DensityUtil.getScreenWidth(context) / 2;
        params.width = tabWidth;
        tabLine.setLayoutParams(params);

        ArrayList<Fragment> fragments = new ArrayList<>();
        // Index 0 belongs to the left label and index 1 to the right, matching the pages that
        // clickLeft and clickRight select.
        fragments.add(DateSearchFragment.newInstance(0));
        fragments.add(DateSearchFragment.newInstance(1));
        DateSearchPagerAdapter pagerAdapter = new DateSearchPagerAdapter(getSupportFragmentManager(), fragments);
        vpContent.setAdapter(pagerAdapter);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean dragging = false;
            private int currentPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With only two pages, position stays 0 while moving between them, so the offset
                // alone places the line: dragging halfway gives 540 × 0.5 = 270 px. The non-zero
                // check skips the resting callback on page 1, where the offset is 0 and the line
                // must stay at 540.
                if (dragging && positionOffset != 0) {
                    tabLine.setTranslationX(tabWidth * positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                tabLine.setTranslationX(tabWidth * position);
                currentPage = position;

                if (position == 0) {
                    tvSwitchLeft.setTextColor(getResources().getColor(R.color.dh));
                    tvSwitchRight.setTextColor(getResources().getColor(R.color.ci));
                } else {
                    tvSwitchRight.setTextColor(getResources().getColor(R.color.dh));
                    tvSwitchLeft.setTextColor(getResources().getColor(R.color.ci));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // Once the finger lifts, the line jumps to the last selected page instead of
                    // following the settle animation; onPageSelected moves it when the selection
                    // changes.
                    dragging = false;
                    tabLine.setTranslationX(currentPage * tabWidth);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    tabLine.setTranslationX(currentPage * tabWidth);
                }
            }
        });
    }

    @OnClick(R.id.ke)
    void clickLeft() {
        // Colors are set here as well as in onPageSelected, so the labels update even if no
        // page-change callback follows, as when tapping the label of the page already shown.
        tvSwitchLeft.setTextColor(getResources().getColor(R.color.dh));
        tvSwitchRight.setTextColor(getResources().getColor(R.color.ci));
        vpContent.setCurrentItem(0);
    }

    @OnClick(R.id.kf)
    void clickRight() {
        tvSwitchRight.setTextColor(getResources().getColor(R.color.dh));
        tvSwitchLeft.setTextColor(getResources().getColor(R.color.ci));
        vpContent.setCurrentItem(1);
    }

    @OnClick(R.id.a1x)
    void back(){
        finish();
    }
}
