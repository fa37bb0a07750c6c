/*
 * Keeps a SplashView through the base presenter; getSplashPic has an empty body, so it sends no
 * request and never calls the view.
 */
package com.peltenor.mobileclient.presenter.SplashRequest;

import com.peltenor.mobileclient.presenter.Base.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashView> {
    public SplashPresenter(SplashView view) {
        super(view);
    }

    public void getSplashPic() {
    }
}
