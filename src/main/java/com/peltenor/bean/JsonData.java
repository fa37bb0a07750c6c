/*
 * Gson can fill data as T only when the caller passes the full parameterized type, for example
 * through a TypeToken.
 */
package com.peltenor.bean;

/**
 * A flat reply carrying one object: {"replyCode":"0000","replyMsg":"…","data":{…}}.
 */
public class JsonData<T> extends JsonResponse {

	private T data;

	public T getData() {
		return data;
	}
}
