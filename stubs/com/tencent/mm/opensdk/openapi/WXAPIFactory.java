// Stand-in for the WeChat open SDK's WXAPIFactory (the WeChat app and service cannot be had here):
// makes the app's handle on WeChat. A request handed over (once the app id is registered) is kept,
// readable through sent(); nothing answers it, as the sources hold no screen for WeChat's answers.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	/**
	 * The checkSignature flag is ignored here, while the WeChat SDK uses it to decide whether to
	 * check the WeChat app's signature before talking to it.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return id != null && id.equals(appId);
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (registered == null || req == null) {
					return false;
				}
				synchronized (SENT) {
					SENT.add(req);
				}
				return true;
			}
		};
	}

	/** The requests handed to WeChat so far, oldest first. */
	public static List<BaseReq> sent() {
		synchronized (SENT) {
			return new ArrayList<BaseReq>(SENT);
		}
	}
}
