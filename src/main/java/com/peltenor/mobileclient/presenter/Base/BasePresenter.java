/*
 * Holds the view and the single request subscription that subclasses share. detach clears the view
 * and cancels only the subscription stored last.
 */
package com.peltenor.mobileclient.presenter.Base;

import rx.Subscription;

public class BasePresenter<V extends IBaseView> {


    public V mView;
    protected Subscription mSubscription;

    public BasePresenter(V mView) {
        this.mView = mView;
    }

    public void detach() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
