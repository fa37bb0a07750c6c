// Stand-in for the WeChat open SDK's ChooseCardFromWXCardPackage (the WeChat service cannot be had
// here): the request to pick cards from the user's WeChat card package.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ChooseCardFromWXCardPackage {

	public static class Req extends BaseReq {

		public String appId;
		public String cardType;
		public String signType;
		public String cardSign;
		public String timeStamp;
		public String nonceStr;
	}
}
