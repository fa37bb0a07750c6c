/*
 * Fetches PersonalData from OCRService.getPersonalData and passes it to a PersonalView. Unlike the
 * other presenters, the user id comes from the caller rather than from AppUtils. The token and a
 * device identifier from AppUtils.getUniqueId(context) are added here.
 */
package com.peltenor.mobileclient.presenter.PersonalCenter;

import android.content.Context;

import com.peltenor.mobileclient.api.OCRService;
import com.peltenor.mobileclient.model.PersonalData;
import com.peltenor.mobileclient.net.ApiService;
import com.peltenor.mobileclient.presenter.Base.BasePresenter;
import com.peltenor.mobileclient.rx.RxManager;
import com.peltenor.mobileclient.rx.RxSubscriber;
import com.peltenor.mobileclient.utils.AppUtils;

public class PersonalPresenter extends BasePresenter<PersonalView> {

    public PersonalPresenter(PersonalView view) {
        super(view);
    }

    /**
     * The context feeds both AppUtils.getUniqueId and the RxSubscriber. The literal M0003 is sent
     * unchanged on every call, and userId is passed through without any check.
     */
    public void getData(Context context ,String userId) {
        mSubscription = RxManager.getInstance().doSubscribeHttp(ApiService.getInstance()
                        .initService(OCRService.class).getPersonalData(userId,AppUtils.getUserToken(),"M0003",AppUtils.getUniqueId(context)),
                new RxSubscriber<PersonalData>(true,context) {
                    @Override
                    protected void _onNext(PersonalData personalData) {
                        mView.onSuccess(personalData);
                    }

                    @Override
                    protected void _onError() {
                        mView.onError();
                    }
                });
    }
}
