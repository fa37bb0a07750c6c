/*
 * Serializable holder for one submitted business-trip form: id, reason, item count, planned dates,
 * traveller, status, total and two flags. Most fields stay null until set. STATUS starts as "1",
 * IS_OPEN as "0" and isSF as false, so a bean built without those values already reads as these
 * defaults.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**获取所提交出差单列表
 * 
 * */
public class BusinessBean implements Serializable {
	
	private String BT_ID;		//出差申请单	
	private String REASON;		//出差原因	
	private String ITEMCOUNT;			//费用项数	 
	private String START_DATE;		//	预计出差起始时间 
	private String END_DATE;	//	预计出差结束时间	
	private String BIZ_PERSON;		//		实际出差人	BIZ_PERSON	
	
	
	/**
	 * Reads "1" until a setter or parser overwrites it, which the note treats as awaiting
	 * reimbursement.
	 */
	private String STATUS = "1";		//状态 0在途 1待报销 
	private String SUMMONEY;		//费用合计	
	
	private String IS_OPEN= "0";
	/**
	 * The getter is isSF() and the setter setSF, so bean tools see this property as "SF".
	 */
	private boolean isSF = false;

	public String getBT_ID() {
		return BT_ID;
	}
	public void setBT_ID(String bT_ID) {
		BT_ID = bT_ID;
	}
	public String getREASON() {
		return REASON;
	}
	public void setREASON(String rEASON) {
		REASON = rEASON;
	}
	public String getITEMCOUNT() {
		return ITEMCOUNT;
	}
	public void setITEMCOUNT(String iTEMCOUNT) {
		ITEMCOUNT = iTEMCOUNT;
	}
	public String getSTART_DATE() {
		return START_DATE;
	}
	public void setSTART_DATE(String sTART_DATE) {
		START_DATE = sTART_DATE;
	}
	public String getEND_DATE() {
		return END_DATE;
	}
	public void setEND_DATE(String eND_DATE) {
		END_DATE = eND_DATE;
	}
	public String getBIZ_PERSON() {
		return BIZ_PERSON;
	}
	public void setBIZ_PERSON(String bIZ_PERSON) {
		BIZ_PERSON = bIZ_PERSON;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getSUMMONEY() {
		return SUMMONEY;
	}
	public void setSUMMONEY(String sUMMONEY) {
		SUMMONEY = sUMMONEY;
	}
	public String getIS_OPEN() {
		return IS_OPEN;
	}
	public void setIS_OPEN(String iS_OPEN) {
		IS_OPEN = iS_OPEN;
	}
	public boolean isSF() {
		return isSF;
	}
	public void setSF(boolean sF) {
		isSF = sF;
	}
	
}
