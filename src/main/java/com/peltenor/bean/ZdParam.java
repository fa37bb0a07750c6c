/*
 * Holds twelve String fields for one record, including ACCT_CYCLE and IS_MAIN, which none of the
 * other beans have. Nothing is converted or checked, so an amount such as 12.50 stays a literal
 * string until a caller parses it, and a malformed value only surfaces at that point.
 */
package com.peltenor.bean;

public class ZdParam {
	private String MAKER_NAME;// 开票单位
	private String FILE_ID;
	/**
	 * Kept as a String, so copying ZdItemBean's double MONEY into it with String.valueOf gives
	 * 12.5 for 12.50 and 1.0E7 for ten million.
	 */
	private String MONEY;// 金额
	private String ACCT_SRC;
	private String RECORD_ID;
	private String TYPE_ID;// 账单类别
	private String INVOICE_FM;
	private String ACCT_CYCLE;
	/**
	 * A String rather than a boolean, so whoever reads this flag has to compare it as text.
	 */
	private String IS_MAIN;
	private String INVOICE_DATE;
	private String FILE_TYPE;
	private String REMARK;

	public String getMAKER_NAME() {
		return this.MAKER_NAME;
	}

	public void setMAKER_NAME(String value) {
		this.MAKER_NAME = value;
	}

	public String getMONEY() {
		return this.MONEY;
	}

	public void setMONEY(String value) {
		this.MONEY = value;
	}

	public String getTYPE_ID() {
		return this.TYPE_ID;
	}

	public void setTYPE_ID(String value) {
		this.TYPE_ID = value;
	}

	public String getACCT_CYCLE() {
		return this.ACCT_CYCLE;
	}

	public void setACCT_CYCLE(String value) {
		this.ACCT_CYCLE = value;
	}

	public String getIS_MAIN() {
		return this.IS_MAIN;
	}

	public void setIS_MAIN(String value) {
		this.IS_MAIN = value;
	}

	public String getINVOICE_DATE() {
		return this.INVOICE_DATE;
	}

	public void setINVOICE_DATE(String value) {
		this.INVOICE_DATE = value;
	}

	public String getFILE_TYPE() {
		return this.FILE_TYPE;
	}

	public void setFILE_TYPE(String value) {
		this.FILE_TYPE = value;
	}

	public String getREMARK() {
		return this.REMARK;
	}

	public void setREMARK(String value) {
		this.REMARK = value;
	}

	public String getACCT_SRC() {
		return this.ACCT_SRC;
	}

	public void setACCT_SRC(String value) {
		this.ACCT_SRC = value;
	}

	public String getRECORD_ID() {
		return this.RECORD_ID;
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

}
