/*
 * Groups a list of ZdItemBean entries with a date string and two double totals. The totals are
 * stored as set and are never computed from the list, so they match the entries only if the caller
 * keeps them in step with it. The list is held by reference and is null until set.
 */
package com.peltenor.bean;

import java.util.List;

public class ZdDetailsList {
	private double payMoney;
	private double inComeMoney;
	private String date;

	private List<ZdItemBean> accounts;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getInComeMoney() {
		return inComeMoney;
	}

	public void setInComeMoney(double inComeMoney) {
		this.inComeMoney = inComeMoney;
	}

	public List<ZdItemBean> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<ZdItemBean> accounts) {
		this.accounts = accounts;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}

}
