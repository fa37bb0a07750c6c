// Stand-in for OkGo 2.x's GetRequest (not served).
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

	public GetRequest(String url) {
		super(url);
	}

	@Override
	protected Request.Builder method(Request.Builder builder) {
		return builder.get();
	}
}
