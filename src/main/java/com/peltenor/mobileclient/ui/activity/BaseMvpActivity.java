package com.peltenor.mobileclient.ui.activity;

import android.os.Bundle;

import com.peltenor.mobileclient.presenter.Base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that load through presenters: fetchData runs once the views are set up,
 * and every presenter handed to addPresenter is detached when the screen is destroyed, so no
 * reply reaches a dead screen.
 */
public abstract class BaseMvpActivity extends BaseActivity {

    private final List<BasePresenter> mPresenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchData();
    }

    protected void addPresenter(BasePresenter presenter) {
        mPresenters.add(presenter);
    }

    @Override
    protected void onDestroy() {
        for (BasePresenter presenter : mPresenters) {
            presenter.detach();
        }
        mPresenters.clear();
        super.onDestroy();
    }

    protected abstract void fetchData();

    /**
     * Opens the code scanner once the camera may be used; the screens that scan override it (and
     * EasyPermissions calls it again after the permission is granted).
     */
    public void cameraTask() {
    }
}
