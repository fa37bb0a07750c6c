/*
 * Holds one detail record made of thirteen upper-case fields plus typeName. MONEY is a double and
 * NUM an int, both defaulting to zero, and every String is null until set. The upper-case fields
 * are the same as ZdItemBean's except that NAME and PICTURE_URL are missing, so copying between
 * the two classes means mapping field by field. Unlike ZdItemBean, this class implements
 * Serializable.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class ZdDetailBean implements Serializable {
	private String RECORD_ID;
	private String FILE_TYPE;
	private String INVOICE_DATE;
	/**
	 * A primitive int, so an unset count reads as 0 and cannot be told apart from a real zero.
	 */
	private int NUM;
	private String REMARK;
	private String FILE_ID;

	private String INVOICE_FM;
	private String ACCT_SRC;
	/**
	 * A double that defaults to 0.0; in binary floating point, 0.1 + 0.2 gives
	 * 0.30000000000000004, so totals built from this field carry that kind of error.
	 */
	private double MONEY;
	private String ACCOUNT_ID;
	private String MAKER_NAME;
	private String TYPE_ID;
	private String IMG;

	/**
	 * The only camelCase field, with no counterpart in ZdItemBean, so nothing copied over from
	 * that class fills it and it must be set on its own.
	 */
	private String typeName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getACCOUNT_ID() {
		return this.ACCOUNT_ID;
	}

	public void setACCOUNT_ID(String value) {
		this.ACCOUNT_ID = value;
	}

	public String getACCT_SRC() {
		return this.ACCT_SRC;
	}

	public void setACCT_SRC(String value) {
		this.ACCT_SRC = value;
	}

	public String getFILE_TYPE() {
		return this.FILE_TYPE;
	}

	public void setFILE_TYPE(String value) {
		this.FILE_TYPE = value;
	}

	public String getINVOICE_DATE() {
		return this.INVOICE_DATE;
	}

	public void setINVOICE_DATE(String value) {
		this.INVOICE_DATE = value;
	}

	public String getMAKER_NAME() {
		return this.MAKER_NAME;
	}

	public void setMAKER_NAME(String value) {
		this.MAKER_NAME = value;
	}

	public double getMONEY() {
		return this.MONEY;
	}

	public void setMONEY(double value) {
		this.MONEY = value;
	}

	public int getNUM() {
		return this.NUM;
	}

	public void setNUM(int value) {
		this.NUM = value;
	}

	public String getRECORD_ID() {
		return this.RECORD_ID;
	}

	public void setRECORD_ID(String value) {
		this.RECORD_ID = value;
	}

	public String getINVOICE_FM() {
		return INVOICE_FM;
	}

	public void setINVOICE_FM(String value) {
		this.INVOICE_FM = value;
	}

	public String getTYPE_ID() {
		return TYPE_ID;
	}

	public void setTYPE_ID(String value) {
		this.TYPE_ID = value;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String value) {
		this.REMARK = value;
	}

	public String getIMG() {
		return IMG;
	}

	public void setIMG(String value) {
		this.IMG = value;
	}

	public String getFILE_ID() {
		return FILE_ID;
	}

	public void setFILE_ID(String value) {
		this.FILE_ID = value;
	}
}
