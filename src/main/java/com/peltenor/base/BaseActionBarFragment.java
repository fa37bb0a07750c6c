/*
 * Base fragment that keeps the attaching context, gets its layout from the subclass's createView,
 * and calls the initData hook once the host activity is created. Android calls these in order:
 * onAttach sets context, onCreateView sets contentView, then onActivityCreated runs initData, so
 * initData can rely on both fields. initActionBar searches contentView for the title view, so it
 * must only be called after onCreateView and needs the layout to contain that id.
 */
package com.peltenor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltenor.mobileclient.R;
import com.peltenor.util.StatusBarHelper;
import com.peltenor.view.ActionBarView;

public abstract class BaseActionBarFragment extends Fragment {
    public Context context;
    public ActionBarView actionBar;            //标题
    public View contentView;                    //当前布局
    public StatusBarHelper helper = null;    //状态栏

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept so initActionBar can search it later.
        contentView = createView(inflater);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Empty hook that subclasses override to load data once the view exists.
     */
    public void initData() {

    }

    /**
     * Returns the whole page layout, which must include the title view if initActionBar is used.
     */
    public abstract View createView(LayoutInflater inflater);


    /**
     * 初始化标题栏：标题，背景颜色
     *
     * @param myTitle       当前页面的标题文字
     * @param bgcolor       标题栏的背景颜色，如果为0，则表示不需要修改
     * @param isShowBackImg 是否显示返回按钮，true表示显示，false表示不显示
     */
    protected void initActionBar(String myTitle, int bgcolor, boolean isShowBackImg) {
        actionBar = (ActionBarView) contentView.findViewById(R.id.title);
        actionBar.setTitle(myTitle);
        if (bgcolor != 0) {
            actionBar.setBg(bgcolor);
        }
        if (isShowBackImg) {
            actionBar.setLeftIcon(com.peltenor.mobileclient.R.drawable.rd, new ActionBarView.ActionBarIconListener() {
                @Override
                public void onIconClick(View view) {
                    // The back icon closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
    }
}
