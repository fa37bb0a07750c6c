/*
 * Flat serializable record of one document entry whose accessors only store or return fields. Most
 * fields are Strings; INVOICE_TYPE and TYPE_ID are ints that default to 0. CONTENT, REMARK, EXT
 * and FILE_TYPE are declared among the methods, which Java allows for instance fields. toString
 * prints a fixed subset of the fields.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class GuijiBean implements Serializable {
	private String MEMBER_ID;// 会员ID
	private String RECORD_ID;// 票据记录主键ID
	private String INVOICE_FM;// 付款方发码
	private String PAYEE;// 收款人
	private String PAYER;// 付款人
	private String MAKER_NAME;// 开票企业名称
	private String MAKER_TAXNO;// 开票企业税号
	private String INVOICE_DATE;// 票据日期
	private String INVOICE_AMT;// 票据金额
	/**
	 * INVOICE_TYPE is an int while TYPE is a String; the two are separate fields and nothing here
	 * keeps them consistent.
	 */
	private int INVOICE_TYPE;// 票据类型
	private String TRADE_CODE;// 交易流水号
	private String STATUS;// 票据状态
	private String TYPE;// 票据类型
	private String FILE_ID;// 图片ID
	private String IS_ACCT;// 是否已入账
	private String IS_READ;// 是否查验
	private String CHECKCODE;// 查验码

	private String INVOICE_GJLY;// 发票轨迹来源：BX,LX,ZD
	private String INVOICE_MOBILE;// 从 发票上取出的手机号码
	private String INVOICE_EMAIL;// 从 发票上取出的email
	private String BX_STATUS;// 报销标记：Y，已报销，任何编辑删除操作不允许

	/**
	 * Defaults to 0, so an entry whose TYPE_ID was never set reports type 0.
	 */
	private int TYPE_ID; // 票据类型ID 查询发票的时候需要用到
	private String TYPE_NAME; // 票据类型名称 查询发票的时候需要用到
	/**
	 * The lower-case field name makes the accessor pair getPicture_url and setPicture_url, unlike
	 * the upper-case names elsewhere.
	 */
	private String picture_url; //  图标对应路径
	private String CREATE_DATE;  // 分类票据就是时间的


	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	public String getTYPE_NAME() {
		return TYPE_NAME;
	}

	public void setTYPE_NAME(String TYPE_NAME) {
		this.TYPE_NAME = TYPE_NAME;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String MEMBER_ID) {
		this.MEMBER_ID = MEMBER_ID;
	}

	public String getRECORD_ID() {
		return RECORD_ID;
	}

	public void setRECORD_ID(String RECORD_ID) {
		this.RECORD_ID = RECORD_ID;
	}

	public String getINVOICE_FM() {
		return INVOICE_FM;
	}

	public void setINVOICE_FM(String INVOICE_FM) {
		this.INVOICE_FM = INVOICE_FM;
	}

	public String getPAYEE() {
		return PAYEE;
	}
	/**
	 * Declared between getPAYEE and setPAYEE; where an instance field sits in the class body makes
	 * no difference to the accessors.
	 */
	private String CONTENT; //发票内容
	
	 
	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	private String REMARK;   //备注
	
	 
	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	private String EXT; // 扩展字段的内容
	
	 
	/**
	 * Reads FILE_TYPE, which is declared further down; instance fields are visible in every method
	 * regardless of declaration order.
	 */
	public String getFILE_TYPE() {
		return FILE_TYPE;
	}

	public void setFILE_TYPE(String FILE_TYPE) {
		this.FILE_TYPE = FILE_TYPE;
	}

	public String getEXT() {
		return EXT;
	}

	public void setEXT(String EXT) {
		this.EXT = EXT;
	}

	private String FILE_TYPE;  // 扩展字段的类型
	
	public void setPAYEE(String PAYEE) {
		this.PAYEE = PAYEE;
	}

	public String getPAYER() {
		return PAYER;
	}

	public void setPAYER(String PAYER) {
		this.PAYER = PAYER;
	}

	public String getMAKER_NAME() {
		return MAKER_NAME;
	}

	public void setMAKER_NAME(String MAKER_NAME) {
		this.MAKER_NAME = MAKER_NAME;
	}

	public String getMAKER_TAXNO() {
		return MAKER_TAXNO;
	}

	public void setMAKER_TAXNO(String MAKER_TAXNO) {
		this.MAKER_TAXNO = MAKER_TAXNO;
	}

	public String getINVOICE_DATE() {
		return INVOICE_DATE;
	}

	public void setINVOICE_DATE(String INVOICE_DATE) {
		this.INVOICE_DATE = INVOICE_DATE;
	}

	public String getINVOICE_AMT() {
		return INVOICE_AMT;
	}

	public void setINVOICE_AMT(String INVOICE_AMT) {
		this.INVOICE_AMT = INVOICE_AMT;
	}

	public int getINVOICE_TYPE() {
		return INVOICE_TYPE;
	}

	public void setINVOICE_TYPE(int INVOICE_TYPE) {
		this.INVOICE_TYPE = INVOICE_TYPE;
	}

	public String getTRADE_CODE() {
		return TRADE_CODE;
	}

	public void setTRADE_CODE(String TRADE_CODE) {
		this.TRADE_CODE = TRADE_CODE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public String getFILE_ID() {
		return FILE_ID;
	}

	public void setFILE_ID(String FILE_ID) {
		this.FILE_ID = FILE_ID;
	}

	public String getIS_ACCT() {
		return IS_ACCT;
	}

	public void setIS_ACCT(String IS_ACCT) {
		this.IS_ACCT = IS_ACCT;
	}

	public String getIS_READ() {
		return IS_READ;
	}

	public void setIS_READ(String IS_READ) {
		this.IS_READ = IS_READ;
	}

	public String getCHECKCODE() {
		return CHECKCODE;
	}

	public void setCHECKCODE(String CHECKCODE) {
		this.CHECKCODE = CHECKCODE;
	}

	public String getINVOICE_GJLY() {
		return INVOICE_GJLY;
	}

	public void setINVOICE_GJLY(String INVOICE_GJLY) {
		this.INVOICE_GJLY = INVOICE_GJLY;
	}

	public String getINVOICE_MOBILE() {
		return INVOICE_MOBILE;
	}

	public void setINVOICE_MOBILE(String INVOICE_MOBILE) {
		this.INVOICE_MOBILE = INVOICE_MOBILE;
	}

	public String getINVOICE_EMAIL() {
		return INVOICE_EMAIL;
	}

	public void setINVOICE_EMAIL(String INVOICE_EMAIL) {
		this.INVOICE_EMAIL = INVOICE_EMAIL;
	}

	public String getBX_STATUS() {
		return BX_STATUS;
	}

	public void setBX_STATUS(String BX_STATUS) {
		this.BX_STATUS = BX_STATUS;
	}

	public int getTYPE_ID() {
		return TYPE_ID;
	}

	public void setTYPE_ID(int TYPE_ID) {
		this.TYPE_ID = TYPE_ID;
	}

	/**
	 * Lists the fields from MEMBER_ID through TYPE_ID and leaves out TYPE_NAME, picture_url,
	 * CREATE_DATE, CONTENT, REMARK, EXT and FILE_TYPE. A new field shows up here only if it is
	 * added to the concatenation.
	 */
	@Override
	public String toString() {
		// Unset Strings print as null and TYPE_ID as 0; with only MEMBER_ID set to m1 the result
		// starts GuijiBean [MEMBER_ID=m1, RECORD_ID=null and ends TYPE_ID=0].
		return "GuijiBean [MEMBER_ID=" + MEMBER_ID + ", RECORD_ID="
				+ RECORD_ID + ", INVOICE_FM=" + INVOICE_FM + ", PAYEE="
				+ PAYEE + ", PAYER=" + PAYER + ", MAKER_NAME=" + MAKER_NAME
				+ ", MAKER_TAXNO=" + MAKER_TAXNO + ", INVOICE_DATE="
				+ INVOICE_DATE + ", INVOICE_AMT=" + INVOICE_AMT
				+ ", INVOICE_TYPE=" + INVOICE_TYPE + ", TRADE_CODE="
				+ TRADE_CODE + ", STATUS=" + STATUS + ", TYPE=" + TYPE
				+ ", FILE_ID=" + FILE_ID + ", IS_ACCT=" + IS_ACCT
				+ ", IS_READ=" + IS_READ + ", CHECKCODE=" + CHECKCODE
				+ ", INVOICE_GJLY=" + INVOICE_GJLY + ", INVOICE_MOBILE="
				+ INVOICE_MOBILE + ", INVOICE_EMAIL=" + INVOICE_EMAIL
				+ ", BX_STATUS=" + BX_STATUS + ", TYPE_ID=" + TYPE_ID + "]";
	}

	

}
