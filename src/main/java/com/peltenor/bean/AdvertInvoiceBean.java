/*
 * Serializable holder for one advert's id, address, name and an HBASETABLE string, exposed through
 * plain getters and setters.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class AdvertInvoiceBean implements Serializable {
	
	private String ADID;      //广告表主键
	private String ADURL;    //广告地址
	private String ADNAME;  //广告名称
	private String HBASETABLE;  //广告
	
	
	
	/**
	 * All four values are Strings and stay null until set.
	 */
	public String getHBASETABLE() {
		return HBASETABLE;
	}
	public void setHBASETABLE(String hBASETABLE) {
		HBASETABLE = hBASETABLE;
	}
	public String getADID() {
		return ADID;
	}
	public void setADID(String aDID) {
		ADID = aDID;
	}
	public String getADNAME() {
		return ADNAME;
	}
	public void setADNAME(String aDNAME) {
		ADNAME = aDNAME;
	}
	public String getADURL() {
		return ADURL;
	}
	public void setADURL(String aDURL) {
		ADURL = aDURL;
	}
	
	

}
