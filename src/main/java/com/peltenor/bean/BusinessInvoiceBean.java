/*
 * Serializable pair of a record id and an INVOICE_FM string with plain getters and setters; both
 * stay null until set.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**获取设置报销单列表
 * 
 * */
public class BusinessInvoiceBean implements Serializable{
	
	
	private String RECORD_ID;		
	private String INVOICE_FM;
	
	public String getRECORD_ID() {
		return RECORD_ID;
	}
	public void setRECORD_ID(String rECORD_ID) {
		RECORD_ID = rECORD_ID;
	}
	public String getINVOICE_FM() {
		return INVOICE_FM;
	}
	public void setINVOICE_FM(String iNVOICE_FM) {
		INVOICE_FM = iNVOICE_FM;
	}


	
}
