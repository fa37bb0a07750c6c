/*
 * Budget entry with an id, a double total, an owner member id and a long creation time, all
 * through getters and setters.
 */
package com.peltenor.bean;

/**预算列表数据
 * 
 * */
public class BudgetBean {
	
	private String BUDGET_ID;  //序列号
	/**
	 * Stored as a double, so 0.1 + 0.2 gives 0.30000000000000004; round before display.
	 */
	private double AMOUNT;			//总金额
	private String MEMBER_ID;			//当前用户
	private long CREATE_DATE;			//创建时间
	
	public long getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(long cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	public double getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(double aMOUNT) {
		AMOUNT = aMOUNT;
	}
	public String getBUDGET_ID() {
		return BUDGET_ID;
	}
	public void setBUDGET_ID(String bUDGET_ID) {
		BUDGET_ID = bUDGET_ID;
	}
	public String getMEMBER_ID() {
		return MEMBER_ID;
	}
	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}
	
	
}
