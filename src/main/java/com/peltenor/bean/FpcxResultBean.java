/*
 * Holds six fields, error and type as ints and four Strings; the setters are grouped before the
 * getters and none of them checks its input.
 */
package com.peltenor.bean;

/**
 * Combine会返回的数据
 */
public class FpcxResultBean {
	/**
	 * error and type default to 0, so a result whose error was never set reads as error 0.
	 */
	private int error;
	private String msg;
	private int type;
	private String info;
	private String moreinfo;
	private String memo;

	public void setError(int error) {
		this.error = error;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMoreinfo(String moreinfo) {
		this.moreinfo = moreinfo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getError() {
		return error;
	}

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}

	public String getMoreinfo() {
		return moreinfo;
	}

	public String getMemo() {
		return memo;
	}

}
