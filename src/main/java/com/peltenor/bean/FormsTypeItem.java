/*
 * Record with the same names as FormsItem, but INVOICE_AMT is a double, INVOICE_AMT_IN is added
 * and there is no count. Unlike FormsItem it does not implement Serializable.
 */
package com.peltenor.bean;

public class FormsTypeItem{
	private String TYPE_ID;
	private double INVOICE_AMT; //当前年度当前企业该类别的金额汇总(万)，表示账面费用值，用于获取返利，抵扣金额会有变更
	private double INVOICE_AMT_IN;// 进项金额汇总(万)，该数值也可以当做抵扣金额，但不用于获取返利 
	private String NAME;
	private String PICTURE_URL;
	private String MAKER_TAXNO;

	public String getTYPE_ID() {
		return TYPE_ID;
	}

	public void setTYPE_ID(String TYPE_ID) {
		this.TYPE_ID = TYPE_ID;
	}

	public double getINVOICE_AMT() {
		return INVOICE_AMT;
	}

	public void setINVOICE_AMT(double INVOICE_AMT) {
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

	public double getINVOICE_AMT_IN() {
		return INVOICE_AMT_IN;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the
	 * unqualified assignment reaches the field.
	 */
	public void setINVOICE_AMT_IN(double iNVOICE_AMT_IN) {
		INVOICE_AMT_IN = iNVOICE_AMT_IN;
	}
}
