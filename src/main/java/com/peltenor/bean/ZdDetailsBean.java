/*
 * Holds a summary row of eight fields whose names are all taken from ZdItemBean, each reached
 * through plain accessors with no checks.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class ZdDetailsBean implements Serializable {
	private String NAME;
	private String ACCT_SRC;
	private String FILE_TYPE;
	/**
	 * MONEY is an int here, while ZdItemBean and ZdDetailBean use double, so moving an amount such
	 * as 12.75 into this field needs a cast that keeps only 12.
	 */
	private int MONEY;
	private String ACCOUNT_ID;
	private String MAKER_NAME;
	private String TYPE_ID;
	private String INVOICE_DATE;

	public String getNAME() {
		return this.NAME;
	}

	public void setNAME(String value) {
		this.NAME = value;
	}

	public String getFILE_TYPE() {
		return this.FILE_TYPE;
	}

	public void setFILE_TYPE(String value) {
		this.FILE_TYPE = value;
	}

	public int getMONEY() {
		return this.MONEY;
	}

	public void setMONEY(int value) {
		this.MONEY = value;
	}

	public String getACCOUNT_ID() {

		return ACCOUNT_ID;
	}

	public void setACCOUNT_ID(String value) {
		this.ACCOUNT_ID = value;
	}

	public String getMAKER_NAME() {
		return this.MAKER_NAME;
	}

	public void setMAKER_NAME(String value) {
		this.MAKER_NAME = value;
	}

	public String getTYPE_ID() {
		return TYPE_ID;
	}

	public void setTYPE_ID(String value) {
		this.TYPE_ID = value;
	}

	public String getACCT_SRC() {
		return ACCT_SRC;
	}

	public void setACCT_SRC(String value) {
		this.ACCT_SRC = value;
	}

	public String getINVOICE_DATE() {
		return this.INVOICE_DATE;
	}

	public void setINVOICE_DATE(String value) {
		this.INVOICE_DATE = value;
	}

}
