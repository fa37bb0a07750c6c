/*
 * Base for fragments that inflate a layout named by the subclass, bind its views with ButterKnife
 * and listen on the default EventBus. The calls run in this order: onAttach keeps the host
 * activity, onCreate registers on the bus and calls initData, onCreateView inflates and binds and
 * then calls initView, and onDestroyView unbinds and unregisters.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    protected BaseActivity mActivity;
    protected Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context fails this cast.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        initLayoutId();
        mRootView = inflater.inflate(initLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        // onDestroyView unregisters, so when the view is rebuilt for the same fragment instance
        // the registration is renewed here; the check avoids the error EventBus raises on a double
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected void titleColor(int color) {
        // From Lollipop the window colors the status bar directly, on API 19 and 20 a tint manager
        // does it, and below 19 nothing changes. color is a color resource id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(color));
        } else if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    protected abstract int initLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();


    @Subscribe
    public void onEvent(AppEvent event) {
    }
}
