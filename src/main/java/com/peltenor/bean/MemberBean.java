/*
 * Plain holder for one saved account. It is not Serializable; Hawk stores it and reads it back
 * with its own conversion. Renaming or removing a field can leave accounts saved earlier without
 * that value when they are read.
 */
package com.peltenor.bean;

/**
 * An account that signed in on this device, kept in the local account list (Hawk "memberList",
 * "loginMember") so that it can sign in again.
 */
public class MemberBean {

	private String memberId;
	private String mobile;
	private String password;
	private String name;
	/**
	 * The avatar text, kept as the server gave it.
	 */
	private String head;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
