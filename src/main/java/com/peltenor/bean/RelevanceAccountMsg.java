/*
 * One linked-address row, filled from either the mobile list or the e-mail list. All values,
 * counts and money included, are server text. The class travels as a Serializable with no declared
 * version id, so its stream version follows the class shape.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A mobile (mark 0410) or e-mail (mark 1601) linked to the signed-in member: the linked address,
 * whether it is the member's own ("1" in is_main), the remark given when linking, and what the
 * server knows of the account behind it (nickname, name, avatar, company, invoice count and amount).
 */
public class RelevanceAccountMsg implements Serializable {

	/**
	 * Filled for mark 0410 rows; email below is filled for mark 1601 rows.
	 */
	private String mobile;
	private String email;
	private String company;
	/**
	 * Invoice count and money are text; parse them before adding across linked accounts.
	 */
	private String count;
	private String money;
	private String head;
	/**
	 * Compare it with "1" as text to tell the member's own address from addresses linked to them.
	 */
	private String is_main;
	private String nick;
	private String name;
	private String remark;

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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getIs_main() {
		return is_main;
	}

	public void setIs_main(String is_main) {
		this.is_main = is_main;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		// Leaves out company, counts, head and the names, so log lines show only the address and
		// its link state.
		return "RelevanceAccountMsg{mobile=" + mobile + ", email=" + email + ", is_main=" + is_main
				+ ", remark=" + remark + "}";
	}
}
