// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (xUtils 2 is not served): the
// fields of one request. Body fields go as a url-encoded form, or as multipart/form-data when a
// file is added; query fields go into the URL.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private List<NameValuePair> queryStringParams;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	/** A null value is sent as an empty field. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value == null ? "" : value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value == null ? "" : value));
	}

	/** The query fields only (null when none was added); body fields are not among them. */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	List<NameValuePair> bodyParams() {
		return bodyParams;
	}

	Map<String, File> fileParams() {
		return fileParams;
	}
}
