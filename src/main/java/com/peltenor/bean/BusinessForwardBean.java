/*
 * Holder used when turning a trip form into a claim: the sum of one sub group's fees, the parent
 * group id and the parent group's full total, all as Strings.
 */
package com.peltenor.bean;

/**出差单转报销单（申请费用项转报销单一进到主页，一个对象）
 * 
 * */
public class BusinessForwardBean {
	
	
	/**
	 * Both amounts are text; parse them before comparing the sub sum with the total.
	 */
	private String SUB_ITEM_MONEY;			//	子租单费用总和
	private String FORWAR_GROUP	;		//父租单组Id 
	private String ALL_ITEM_MONEY;		//父租单组的全部费用项的金额

	public String getSUB_ITEM_MONEY() {
		return SUB_ITEM_MONEY;
	}
	public void setSUB_ITEM_MONEY(String sUB_ITEM_MONEY) {
		SUB_ITEM_MONEY = sUB_ITEM_MONEY;
	}
	public String getFORWAR_GROUP() {
		return FORWAR_GROUP;
	}
	public void setFORWAR_GROUP(String fORWAR_GROUP) {
		FORWAR_GROUP = fORWAR_GROUP;
	}
	public String getALL_ITEM_MONEY() {
		return ALL_ITEM_MONEY;
	}
	public void setALL_ITEM_MONEY(String aLL_ITEM_MONEY) {
		ALL_ITEM_MONEY = aLL_ITEM_MONEY;
	}
	

}
