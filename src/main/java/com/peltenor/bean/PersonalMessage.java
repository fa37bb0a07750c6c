/*
 * Profile values are all text as the server sent them. sex and hasPwd are flag strings, so compare
 * them as "1".equals(value), which gives false on null instead of throwing. Both sex and hasPwd
 * have setters as well as getters, so a screen can change them locally after an edit without
 * reloading the whole profile.
 */
package com.peltenor.bean;

/**
 * The signed-in member's profile as PersonalInfoActivity shows it (mark 0506): avatar, nickname,
 * account name, mobile, e-mail, sex ("1" male) and whether a password is set ("1").
 */
public class PersonalMessage {

	private String head;
	private String nickName;
	private String accountNumber;
	private String mobile;
	private String email;
	private String hasPwd;
	private String sex;

	public void setHead(String head) {
		this.head = head;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHasPwd() {
		return hasPwd;
	}

	public void setHasPwd(String hasPwd) {
		this.hasPwd = hasPwd;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
