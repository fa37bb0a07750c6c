// Stand-in for the WeChat open SDK's IWXAPI (the WeChat app and service cannot be had here): the
// app's handle on WeChat, registered under the app id, through which requests go to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands the request to WeChat; whether it could be handed over. */
	boolean sendReq(BaseReq req);
}
