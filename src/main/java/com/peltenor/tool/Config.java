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
	
}
