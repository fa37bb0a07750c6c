/*
 * Holder for one fee item of a business trip: ids, cost and trip type codes with their names,
 * amount, addresses, dates, description, a forwarded flag, an url, a selected flag and an invoice
 * count. COST_TYPE and TRIP_TYPE are String codes kept beside their display names, while
 * IS_FORWARD and FP_COUNT are ints. ischeck is local selection state set through setIscheck.
 * toString prints most fields for logging.
 */
package com.peltenor.bean;

/**获取出差单明细列表
 * 
 * */
public class BusinessItemBean {

	private String ITEM_ID;		//费用项ID	
	private String BT_ID;		//出差单ID	
	/**
	 * The code is text such as "2" while COST_NAME holds the label, so keep the two in step when
	 * editing either one.
	 */
	private String COST_TYPE;	//费用项类别（1：交通费；2：住宿费；3：出差补助；4：其它）
	private String COST_NAME;	//费用类型名
	private String MONEY;	//	费用项金额（元）
	private String START_ADDR;		//起始地址	
	
	private String END_ADDR;//	到达地址	
	/**
	 * Same pattern as COST_TYPE: a text code here, with the readable label in TRIP_NAME.
	 */
	private String TRIP_TYPE;//	交通类型（1：机票；2：火车票；3：汽车票；4：其他交通）
	private String TRIP_NAME;//	交通类型名称
	private String TRIP_DATE;	//费用项发生时间
	private String CREATE_DATE;		//数据创建时间	
	
	private String BILL_INFO;		//费用项描述	
	/**
	 * An int flag that reads 0 when never set, so a new bean counts as not yet forwarded.
	 */
	private int IS_FORWARD;		//该费用项是否已经被转为报销单中的费用明细项，0：否；1：是	
	private String url;
	/**
	 * Selection state, false for a new bean and flipped only through setIscheck.
	 */
	private boolean  ischeck;		//是否选中
	
	
	/**
	 * Int count that reads 0 until set.
	 */
	private int FP_COUNT;				//发票数量
	
	public int getFP_COUNT() {
		return FP_COUNT;
	}
	public void setFP_COUNT(int fP_COUNT) {
		FP_COUNT = fP_COUNT;
	}
	public boolean ischeck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getITEM_ID() {
		return ITEM_ID;
	}
	public void setITEM_ID(String iTEM_ID) {
		ITEM_ID = iTEM_ID;
	}
	public String getBT_ID() {
		return BT_ID;
	}
	public void setBT_ID(String bT_ID) {
		BT_ID = bT_ID;
	}
	public String getCOST_TYPE() {
		return COST_TYPE;
	}
	public void setCOST_TYPE(String cOST_TYPE) {
		COST_TYPE = cOST_TYPE;
	}
	public String getCOST_NAME() {
		return COST_NAME;
	}
	public void setCOST_NAME(String cOST_NAME) {
		COST_NAME = cOST_NAME;
	}
	public String getMONEY() {
		return MONEY;
	}
	public void setMONEY(String mONEY) {
		MONEY = mONEY;
	}
	public String getSTART_ADDR() {
		return START_ADDR;
	}
	public void setSTART_ADDR(String sTART_ADDR) {
		START_ADDR = sTART_ADDR;
	}
	public String getEND_ADDR() {
		return END_ADDR;
	}
	public void setEND_ADDR(String eND_ADDR) {
		END_ADDR = eND_ADDR;
	}
	public String getTRIP_TYPE() {
		return TRIP_TYPE;
	}
	public void setTRIP_TYPE(String tRIP_TYPE) {
		TRIP_TYPE = tRIP_TYPE;
	}
	public String getTRIP_NAME() {
		return TRIP_NAME;
	}
	public void setTRIP_NAME(String tRIP_NAME) {
		TRIP_NAME = tRIP_NAME;
	}
	public String getTRIP_DATE() {
		return TRIP_DATE;
	}
	public void setTRIP_DATE(String tRIP_DATE) {
		TRIP_DATE = tRIP_DATE;
	}
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	public String getBILL_INFO() {
		return BILL_INFO;
	}
	public void setBILL_INFO(String bILL_INFO) {
		BILL_INFO = bILL_INFO;
	}
	public int getIS_FORWARD() {
		return IS_FORWARD;
	}
	public void setIS_FORWARD(int iS_FORWARD) {
		IS_FORWARD = iS_FORWARD;
	}
	/**
	 * The trip end date is declared here with its accessors, after the other fields, and is also
	 * kept as text.
	 */
	private String TRIP_END_DATE;
	public String getTRIP_END_DATE() {
		return TRIP_END_DATE;
	}
	public void setTRIP_END_DATE(String tRIP_END_DATE) {
		TRIP_END_DATE = tRIP_END_DATE;
	}

	/**
	 * FP_COUNT and TRIP_END_DATE are not included in this text, so logs will not show them.
	 */
	@Override
	public String toString() {
		return "BusinessItemBean{" +
				"ITEM_ID='" + ITEM_ID + '\'' +
				", BT_ID='" + BT_ID + '\'' +
				", COST_TYPE='" + COST_TYPE + '\'' +
				", COST_NAME='" + COST_NAME + '\'' +
				", MONEY='" + MONEY + '\'' +
				", START_ADDR='" + START_ADDR + '\'' +
				", END_ADDR='" + END_ADDR + '\'' +
				", TRIP_TYPE='" + TRIP_TYPE + '\'' +
				", TRIP_NAME='" + TRIP_NAME + '\'' +
				", TRIP_DATE='" + TRIP_DATE + '\'' +
				", CREATE_DATE='" + CREATE_DATE + '\'' +
				", BILL_INFO='" + BILL_INFO + '\'' +
				", IS_FORWARD=" + IS_FORWARD +
				", url='" + url + '\'' +
				", ischeck=" + ischeck +
				'}';
	}
}
