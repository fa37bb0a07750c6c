/*
 * Serializable row for a reimbursement list: number, invoice title, amount, ticket count, status,
 * date and department, all held as Strings.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**获取报销列表数据
 * 
 * */
public class BaoxiaoListBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps stored objects readable across builds while the fields stay
	 * compatible; change it when they no longer are.
	 */
	private static final long serialVersionUID = 1L;
	private String bx_lsh;	//编号(流水号)
	private String head;	//发票抬头
	/**
	 * Amounts and counts are text, so sorting them as Strings puts "10" before "9"; parse them
	 * first.
	 */
	private String bx_money;		//金额
	private String bx_invoice_num;		//票数
	private String bx_status;		//状态
	private String bx_date;		//时间
	private String bx_member_department;    //报销部门

	public String getBx_lsh() {
		return bx_lsh;
	}

	public void setBx_lsh(String bx_lsh) {
		this.bx_lsh = bx_lsh;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getBx_money() {
		return bx_money;
	}

	public void setBx_money(String bx_money) {
		this.bx_money = bx_money;
	}

	public String getBx_invoice_num() {
		return bx_invoice_num;
	}

	public void setBx_invoice_num(String bx_invoice_num) {
		this.bx_invoice_num = bx_invoice_num;
	}

	public String getBx_status() {
		return bx_status;
	}

	public void setBx_status(String bx_status) {
		this.bx_status = bx_status;
	}

	public String getBx_date() {
		return bx_date;
	}

	public void setBx_date(String bx_date) {
		this.bx_date = bx_date;
	}

	public String getBx_member_department() {
		return bx_member_department;
	}

	public void setBx_member_department(String bx_member_department) {
		this.bx_member_department = bx_member_department;
	}

	/**
	 * Prints every field, which suits logging a single row.
	 */
	@Override
	public String toString() {
		return "BaoxiaoListBean [bx_lsh=" + bx_lsh + ", head=" + head + ", bx_money=" + bx_money + ", bx_invoice_num="
				+ bx_invoice_num + ", bx_status=" + bx_status + ", bx_date=" + bx_date + ", bx_member_department="
				+ bx_member_department + "]";
	}
}
