/*
 * Holds one entry as fifteen upper-case fields, the widest of the related beans; it has every
 * field of ZdDetailBean except typeName, plus NAME and PICTURE_URL. ZdDetailsList groups these
 * entries in a list and UpdateDEvent carries one. Each accessor reads or writes its field
 * directly, with no checks. Unlike ZdDetailBean, this class does not implement Serializable.
 */
package com.peltenor.bean;

public class ZdItemBean {
	private String RECORD_ID;
	private String FILE_TYPE;
	private String INVOICE_DATE;
	/**
	 * A primitive int, so an unset count reads as 0 rather than null.
	 */
	private int NUM;
	private String REMARK;
	private String FILE_ID;
	private String INVOICE_FM;
	/**
	 * NAME has no counterpart in ZdDetailBean, so its value is lost when an entry is copied into
	 * that class.
	 */
	private String NAME;
	private String ACCT_SRC;
	/**
	 * A double that defaults to 0.0; ZdDetailsBean stores MONEY as an int and ZdParam stores it as
	 * a String, so moving an amount between them needs a conversion.
	 */
	private double MONEY;
	private String ACCOUNT_ID;
	private String MAKER_NAME;
	private String TYPE_ID;
	private String IMG;

	private String PICTURE_URL;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String value) {
		this.NAME = value;
	}

	public double getMONEY() {
		return MONEY;
	}

	public void setMONEY(double value) {
		this.MONEY = value;
	}

	public String getPICTURE_URL() {

		return PICTURE_URL;
	}

	public void setPICTURE_URL(String value) {
		this.PICTURE_URL = value;
	}

	public String getACCT_SRC() {
		return this.ACCT_SRC;
	}

	public void setACCT_SRC(String value) {
		this.ACCT_SRC = value;
	}

	public String getTYPE_ID() {
		return TYPE_ID;
	}

	public void setTYPE_ID(String value) {
		this.TYPE_ID = value;
	}

	public String getINVOICE_DATE() {
		return this.INVOICE_DATE;
	}

	public void setINVOICE_DATE(String value) {
		this.INVOICE_DATE = value;
	}

	public String getACCOUNT_ID() {
		return ACCOUNT_ID;
	}

	public void setACCOUNT_ID(String value) {
		this.ACCOUNT_ID = value;
	}

	public String getFILE_TYPE() {
		return this.FILE_TYPE;
	}

	public void setFILE_TYPE(String value) {
		this.FILE_TYPE = value;
	}

	public String getMAKER_NAME() {
		return MAKER_NAME;
	}

	public void setMAKER_NAME(String value) {
		this.MAKER_NAME = value;
	}

	public int getNUM() {
		return NUM;
	}

	public void setNUM(int value) {
		this.NUM = value;
	}

	public String getRECORD_ID() {
		return RECORD_ID;
	}

	public void setRECORD_ID(String value) {
		this.RECORD_ID = value;
	}

	public String getINVOICE_FM() {
		return this.INVOICE_FM;
	}

	public void setINVOICE_FM(String value) {
		this.INVOICE_FM = value;
	}

	public String getFILE_ID() {
		return this.FILE_ID;
	}

	public void setFILE_ID(String value) {
		this.FILE_ID = value;
	}

	public String getIMG() {
		return this.IMG;
	}

	public void setIMG(String value) {
		this.IMG = value;
	}

	public String getREMARK() {
		return this.REMARK;
	}

	public void setREMARK(String value) {
		this.REMARK = value;
	}
}
