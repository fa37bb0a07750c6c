/*
 * Holds one date string, a list of FormsItem, two money amounts as doubles, and total_amt as a
 * String; each accessor only stores or returns its field.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

public class FormsDetailsJson implements Serializable{
	private String date;
	private List<FormsItem> invoices;
	private double useMoeny;// 当前可用抵扣金额
	private double getMoney;// 可获取金额
	private String total_amt; // 该类别下所有企业该月的金额总和 每次请求接口只取第一条数据中的值

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<FormsItem> getInvoices() {
		return invoices;
	}

	/**
	 * Kept by reference and not copied, so a later change to the caller's list shows through
	 * getInvoices.
	 */
	public void setInvoices(List<FormsItem> invoices) {
		this.invoices = invoices;
	}

	public String getTotal_amt() {
		return total_amt;
	}

	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}

	public double getUseMoeny() {
		return useMoeny;
	}

	public void setUseMoeny(double useMoeny) {
		this.useMoeny = useMoeny;
	}

	public double getGetMoney() {
		return getMoney;
	}

	public void setGetMoney(double getMoney) {
		this.getMoney = getMoney;
	}

}
