/*
 * Serializable holder for one line of a reimbursement: purpose, amount, note, a list of RecordMes
 * invoices and three BX_XM_ values. Everything except the list is stored as a String.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

public class BaoxiaoInvoiceInfo implements Serializable {


		/**
		 * Getter for bx_yt, declared above the field it reads; the setter comes further down.
		 */
		public String getBx_yt() {
		return bx_yt;
	}

	

	private String bx_yt;		//用途
	/**
	 * The list is stored and returned as given, so every holder of it sees the same changes.
	 */
	private List<RecordMes> fpList;	//发票列表
	/**
	 * Text amount, so parse it before adding lines together to reach a claim total.
	 */
	private String bx_money;		//报销金额
	private String bx_bz;   	//备注
	
	private String BX_XM_ID;
	private String BX_XM_XH;
	private String BX_XM_INVOICE_NUM;

	
	

	public String getBX_XM_ID() {
		return BX_XM_ID;
	}

	public void setBX_XM_ID(String bX_XM_ID) {
		BX_XM_ID = bX_XM_ID;
	}

	public String getBX_XM_XH() {
		return BX_XM_XH;
	}

	public void setBX_XM_XH(String bX_XM_XH) {
		BX_XM_XH = bX_XM_XH;
	}

	public String getBX_XM_INVOICE_NUM() {
		return BX_XM_INVOICE_NUM;
	}

	public void setBX_XM_INVOICE_NUM(String bX_XM_INVOICE_NUM) {
		BX_XM_INVOICE_NUM = bX_XM_INVOICE_NUM;
	}

	public void setBx_yt(String bx_yt) {
		this.bx_yt = bx_yt;
	}

	public List<RecordMes> getFpList() {
		return fpList;
	}

	public void setFpList(List<RecordMes> fpList) {
		this.fpList = fpList;
	}

	public String getBx_money() {
		return bx_money;
	}

	public void setBx_money(String bx_money) {
		this.bx_money = bx_money;
	}

	public String getBx_bz() {
		return bx_bz;
	}

	public void setBx_bz(String bx_bz) {
		this.bx_bz = bx_bz;
	}

	


	
}
