/*
 * Routes taps on two images: the first opens the JaltalorSdk info stream unless a session id is
 * already held, and the second checks the network and the stored member id, then opens either
 * DuobaoHomeActivity or the login screen. onViewCreated binds the views through ButterKnife, which
 * installs the click listeners, and creates the UserSession that the second tap reads. Taps are
 * therefore handled only after that call.
 */
package com.peltenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.sdk.InfoCallback;
import com.jaltalor.sdk.InfoParams;
import com.jaltalor.sdk.JaltalorSdk;
import com.peltenor.activity.indaina.DuobaoHomeActivity;
import com.peltenor.base.BaseActionBarFragment;
import com.peltenor.mobileclient.LoginActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.NetworkUtils;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.ActionBarView;

/**
 * Screen with two entry images: one starts the Jaltalor SDK, the other opens the Duobao home screen
 * for a logged-in member.
 */
public class AmusementFragment extends BaseActionBarFragment {

    @BindView(R.id.title)
    ActionBarView title;
    @BindView(R.id.z8)
    ImageView ivExchange;
    @BindView(R.id.z9)
    ImageView ivIndania;

    private UserSession userSession;
    /**
     * Stays empty until the SDK callback reports success; while it is empty, each tap on the first
     * image opens the info stream again.
     */
    String sessionId;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ec, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView is a field of BaseActionBarFragment, used here instead of the view argument.
        ButterKnife.bind(this, contentView);
        initActionBar("娱乐", R.color.q, false);
        // Must exist before any tap on the second image, which reads the member id from it.
        userSession = UserSession.newInstance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.z8, R.id.z9})
    public void clickAmusement(View view) {
        switch (view.getId()) {
            case R.id.z8:
                launchSdk();
                break;
            case R.id.z9:
                // Without a connection the tap ends with a toast, and neither screen opens.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtil.show(context, "网络未连接，请检查网络设置");
                    return;
                }
				// A null or empty member id counts as logged out, and the login screen is then
				// started for a result with request code 212.
				if(!TextUtils.isEmpty(userSession.getMember_id())) {
					startActivity(new Intent(context, DuobaoHomeActivity.class));
				}else {
					ActivityNavigator.startForResult(context, LoginActivity.class , null, 212);
				}
                break;
            default:
                break;
        }
    }

    // Initializes the Jaltalor SDK once and keeps the id it reports back.
    private void launchSdk(){
        // Once a session id is held, later taps on the first image do nothing.
        if (TextUtils.isEmpty(sessionId)) {
            InfoParams config = InfoParams.builder().appKey("")
                    .callback(new InfoCallback() {
                        @Override
                        public void onSuccess(String newSessionId, String info, String extra) {
                            // Runs later, when the SDK reports back; until it runs, repeated taps
                            // start new requests.
                            sessionId = newSessionId;
                        }

                        @Override
                        public void onFailure(String message, int code) {
                            // Shows the code and the message joined by a comma, e.g. code 5 with
                            // message "x" shows "5,x".
                            ToastUtil.show(context, code + "," + message);

                        }
                    }).userId("").build();
            JaltalorSdk.openInfoStream(context, config);
        }
    }
}
