/*
 * Serializable so that a List of them can go into an Intent extra. No version id is declared, so
 * the stream version follows the class shape.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * An account merged into the signed-in one (mark 1502): its member id and its account name (mobile
 * or e-mail). The merge list hands a list of them to the merge screen as a Serializable.
 */
public class MergeBean implements Serializable {

	private String member_id;
	private String account;

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public String toString() {
		return "MergeBean{member_id=" + member_id + ", account=" + account + "}";
	}
}
