package com.peltenor.mobileclient.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peltenor.mobileclient.model.AppEvent;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the newer screens: sets the layout from initLayoutId, binds its views, registers with
 * the event bus, then runs initData before initView (screens read their extras in initData and
 * use them in initView).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** This screen, for the code that needs a Context. */
    protected Context mContext;
    protected Unbinder mUnbinder;

    /**
     * Set by the main screen from initLayoutId; every other screen gets the plain light status
     * bar the screens use, the main screen draws under the status bar itself.
     */
    private boolean mIsMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(initLayoutId());
        if (!mIsMainActivity) {
            titleColor(android.R.color.white);
        }
        mUnbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * color is a color resource id, painted behind the status bar (API 21 on directly, 19-20
     * through a tint view).
     */
    protected void titleColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(color));
        } else if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    /**
     * Closes the soft keyboard of whichever view has the focus.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Marks this screen as the app's main screen; call it from initLayoutId, before the layout is
     * set.
     */
    protected void isMainActivity(boolean isMain) {
        mIsMainActivity = isMain;
    }

    protected abstract int initLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Empty here so the bus accepts every screen; screens that react to events override it.
     */
    @Subscribe
    public void onEvent(AppEvent event) {
    }
}
