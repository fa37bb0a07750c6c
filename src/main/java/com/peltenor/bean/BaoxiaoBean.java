/*
 * Serializable holder for one reimbursement claim: its number, member and company ids, dates,
 * reviewer, reason, claimant, department, total, ticket count, review status, remarks and a list
 * of BaoxiaoInvoiceInfo detail items. Every value except the list is a String, money and count
 * included, so callers must parse them. toString reports the main fields but only the first detail
 * item, or null when the list is null or empty.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

public class BaoxiaoBean implements Serializable{

	

	/**
	 * General note, kept apart from BACK_REMARK, which holds the rejection reason.
	 */
	private String REMARK;
	//不通过原因
	private String BACK_REMARK;
	
	private String BX_LSH; // 报销编号
	private String MEMBER_ID; // MEMBER_ID的Id
	private String TAXPAYER_ID;// 公司Id
	private String BX_DATE;// 报销时间
	private String BX_FHR;// 复核人
	private String BX_HANDLE_DATE;// 复核时间
	private List<BaoxiaoInvoiceInfo> bxInvoiceInfoList;// 报销详情
	private String BX_NAME;// 报销事由
	private String BX_MEMBER_NAME;// 报销人
	private String BX_MEMBER_DEPARTMENT;// 报销部门
	private String BX_MONEY;// 报销总金额
	private String BX_INVOICE_NUM;// 报销票的数量
	/**
	 * Kept as text, so status checks must compare Strings such as "2", not ints.
	 */
	private String BX_STATUS; // 复核状态 0待复核 , 2不通过 ，1 通过

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getBACK_REMARK() {
		return BACK_REMARK;
	}

	public void setBACK_REMARK(String bACK_REMARK) {
		BACK_REMARK = bACK_REMARK;
	}

	public String getBX_LSH() {
		return BX_LSH;
	}

	public void setBX_LSH(String bX_LSH) {
		BX_LSH = bX_LSH;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getTAXPAYER_ID() {
		return TAXPAYER_ID;
	}

	public void setTAXPAYER_ID(String tAXPAYER_ID) {
		TAXPAYER_ID = tAXPAYER_ID;
	}

	public String getBX_NAME() {
		return BX_NAME;
	}

	public void setBX_NAME(String bX_NAME) {
		BX_NAME = bX_NAME;
	}

	public String getBX_MEMBER_NAME() {
		return BX_MEMBER_NAME;
	}

	public void setBX_MEMBER_NAME(String bX_MEMBER_NAME) {
		BX_MEMBER_NAME = bX_MEMBER_NAME;
	}

	public String getBX_MEMBER_DEPARTMENT() {
		return BX_MEMBER_DEPARTMENT;
	}

	public void setBX_MEMBER_DEPARTMENT(String bX_MEMBER_DEPARTMENT) {
		BX_MEMBER_DEPARTMENT = bX_MEMBER_DEPARTMENT;
	}

	public String getBX_MONEY() {
		return BX_MONEY;
	}

	public void setBX_MONEY(String bX_MONEY) {
		BX_MONEY = bX_MONEY;
	}

	public String getBX_STATUS() {
		return BX_STATUS;
	}

	public void setBX_STATUS(String bX_STATUS) {
		BX_STATUS = bX_STATUS;
	}

	public String getBX_INVOICE_NUM() {
		return BX_INVOICE_NUM;
	}

	public void setBX_INVOICE_NUM(String bX_INVOICE_NUM) {
		BX_INVOICE_NUM = bX_INVOICE_NUM;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this claim.
	 */
	public List<BaoxiaoInvoiceInfo> getBxInvoiceInfoList() {
		return bxInvoiceInfoList;
	}

	public void setBxInvoiceInfoList(List<BaoxiaoInvoiceInfo> bxInvoiceInfoList) {
		this.bxInvoiceInfoList = bxInvoiceInfoList;
	}

	public String getBX_FHR() {
		return BX_FHR;
	}

	public void setBX_FHR(String bX_FHR) {
		BX_FHR = bX_FHR;
	}

	public String getBX_HANDLE_DATE() {
		return BX_HANDLE_DATE;
	}

	public void setBX_HANDLE_DATE(String bX_HANDLE_DATE) {
		BX_HANDLE_DATE = bX_HANDLE_DATE;
	}

	public String getBX_DATE() {
		return BX_DATE;
	}

	public void setBX_DATE(String bX_DATE) {
		BX_DATE = bX_DATE;
	}

	

	/**
	 * REMARK, BACK_REMARK, BX_DATE, BX_FHR and BX_HANDLE_DATE are left out of this text.
	 */
	@Override
	public String toString() {
		// The ternary guards get(0): a list of three items prints only its first, and an empty or
		// null list prints null instead of throwing.
		return "BaoxiaoBean [BX_LSH=" + BX_LSH + ", MEMBER_ID=" + MEMBER_ID
				+ ", TAXPAYER_ID=" + TAXPAYER_ID + ", BX_NAME=" + BX_NAME
				+ ", BX_MEMBER_NAME=" + BX_MEMBER_NAME
				+ ", BX_MEMBER_DEPARTMENT=" + BX_MEMBER_DEPARTMENT
				+ ", BX_MONEY=" + BX_MONEY + ", BX_STATUS=" + BX_STATUS
				+ ", BX_INVOICE_NUM=" + BX_INVOICE_NUM
				+ ", bxInvoiceInfoList="
				+ (bxInvoiceInfoList == null || bxInvoiceInfoList.isEmpty() ? null : bxInvoiceInfoList.get(0)) + ""
				+ "]";
	}
}
