/*
 * Creates the WeChat API object on first call and registers it with WeChat under APP_ID; later
 * calls get the same instance, and synchronized keeps two threads from creating it twice.
 */
package com.peltenor.mobileclient.utils;

import com.peltenor.mobileclient.MainApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one handle on the WeChat SDK, registered under the app id the card requests carry.
 */
public class ApiWeiXin {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI api;

    public static synchronized IWXAPI getWeixinShareAPI() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(MainApplication.getContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }
}
