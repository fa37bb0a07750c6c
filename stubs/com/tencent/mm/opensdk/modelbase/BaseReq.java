// Stand-in for the WeChat open SDK's BaseReq (the WeChat app and service cannot be had here): what
// every request the app sends to WeChat is.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
