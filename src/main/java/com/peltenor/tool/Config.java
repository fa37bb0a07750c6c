package com.peltenor.tool;

public class Config {

	/**
	 * 网络错误码
	 */
	public static final int NET_SETERROR=998;
	/**
	 * Error codes for network failures; 998 and 999 must stay distinct from other message codes
	 * their handlers compare against.
	 */
	public static final int NET_ERROR=999;
	

	/**
	 * The server.url setting: where the system property is set (say http://127.0.0.1:8765), a
	 * request keeps its path and query but goes to that server; unset, the URL stands as given.
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty("server.url");
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int slash = url.indexOf('/', scheme + 3);
		String rest = slash < 0 ? "" : url.substring(slash);
		return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
	}
}
