/*
 * Hosts a news portal fragment beneath a top strip sized to the status bar. initView sets the
 * rl_fu_li strip to full width with the height from getStatusBarHeight, switches the status bar to
 * light mode, and places a new NewsPortalFragment into ours_container before returning.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.wellatro.newssdk.exportui.NewsPortalFragment;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.lang.reflect.Field;

public class OurNewsFragment extends BaseMvpFragment {

    private Fragment fragmentNavi;

    @BindView(R.id.rl_fu_li)
    RelativeLayout fuliTop;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_our_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The cast requires rl_fu_li's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams fuliParams = (LinearLayout.LayoutParams) fuliTop.getLayoutParams();
        fuliParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        fuliParams.height = getStatusBarHeight();
        fuliTop.setLayoutParams(fuliParams);
        fragmentNavi = new NewsPortalFragment();
        StatusBarUtil.statusBarLightMode(getActivity());
        // commitNowAllowingStateLoss runs the replace before returning and does not throw when
        // state has already been saved; each initView call inserts a fresh portal fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.ours_container, fragmentNavi).commitNowAllowingStateLoss();
    }

    private int getStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // converts it to pixels with getDimensionPixelSize. Any failure, such as the class or
            // field being unreachable, is caught and logged, and a fixed 75 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            Log.d("getStatusBarHeight", "" + getResources().getDimensionPixelSize(x));
            return getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            Log.d("getStatusBarHeight", "get status bar height fail");
            e.printStackTrace();
            return 75;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void fetchData() {

    }
}
