// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (xUtils 2 is not served):
// only the request methods that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
