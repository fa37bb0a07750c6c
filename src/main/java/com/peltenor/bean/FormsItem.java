/*
 * Flat serializable record of six fields in which INVOICE_AMT is a String and INVOICE_COUNT an int
 * that defaults to 0. FormsTypeItem stores the same amount as a double, so moving a value between
 * the two needs parsing.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class FormsItem implements Serializable {
	private String TYPE_ID;
	private String INVOICE_AMT;	
	private String NAME;
	private String PICTURE_URL;
	private String MAKER_TAXNO;
	private int INVOICE_COUNT;


	public String getTYPE_ID() {
		return TYPE_ID;
	}

	/**
	 * Each setter here names its parameter exactly like the field, so the this. prefix is
	 * required; without it the parameter would be assigned to itself.
	 */
	public void setTYPE_ID(String TYPE_ID) {
		this.TYPE_ID = TYPE_ID;
	}

	public String getINVOICE_AMT() {
		return INVOICE_AMT;
	}

	public void setINVOICE_AMT(String INVOICE_AMT) {
		this.INVOICE_AMT = INVOICE_AMT;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getPICTURE_URL() {
		return PICTURE_URL;
	}

	public void setPICTURE_URL(String PICTURE_URL) {
		this.PICTURE_URL = PICTURE_URL;
	}

	public String getMAKER_TAXNO() {
		return MAKER_TAXNO;
	}

	public void setMAKER_TAXNO(String MAKER_TAXNO) {
		this.MAKER_TAXNO = MAKER_TAXNO;
	}

	public int getINVOICE_COUNT() {
		return INVOICE_COUNT;
	}

	public void setINVOICE_COUNT(int INVOICE_COUNT) {
		this.INVOICE_COUNT = INVOICE_COUNT;
	}
}
