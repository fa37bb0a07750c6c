/*
 * Collects everything one verification returned so that later screens can show it without calling
 * again. The result screen fills contentMap and detailList, and the bean then travels on as a
 * Serializable extra. resultType chooses what a reader looks at: contentMap and detailList when it
 * is "0", otherBean otherwise.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of verifying an invoice: the reply's code and message, the invoice's fields by their
 * label (in the order they are shown), its goods lines, and whether the user's folder holds it
 * already. Screens hand it on to each other as an extra.
 */
public class InvoiceResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String replyCode;
	private String replyMsg;
	/** "0": the reply carries the invoice's fields and lines; otherwise the invoices found (otherBean). */
	private String resultType;
	/**
	 * LinkedHashMap keeps insertion order, and that is the order in which the fields are shown.
	 * Passing an unordered map to setContentMap would lose it.
	 */
	private Map<String, String> contentMap = new LinkedHashMap<String, String>();
	/**
	 * Starts empty and has no setter, so it is never null and lines are added through
	 * getDetailList().add.
	 */
	private List<InvoiceDetailBean> detailList = new ArrayList<InvoiceDetailBean>();
	/**
	 * Null until setOtherBean is called; read it only when resultType is not "0".
	 */
	private OtherInvoiceResultBean otherBean;
	/** "1" when the user's folder holds the invoice already, "0" when not. */
	private String isPooling;

	public String getReplyCode() {
		return replyCode;
	}

	public void setReplyCode(String replyCode) {
		this.replyCode = replyCode;
	}

	public String getReplyMsg() {
		return replyMsg;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public Map<String, String> getContentMap() {
		return contentMap;
	}

	public void setContentMap(Map<String, String> contentMap) {
		this.contentMap = contentMap;
	}

	public List<InvoiceDetailBean> getDetailList() {
		return detailList;
	}

	public OtherInvoiceResultBean getOtherBean() {
		return otherBean;
	}

	public void setOtherBean(OtherInvoiceResultBean otherBean) {
		this.otherBean = otherBean;
	}

	public String getIsPooling() {
		return isPooling;
	}

	public void setIsPooling(String isPooling) {
		this.isPooling = isPooling;
	}

	/**
	 * The invoice's key, code then number, as the folder files it: the "fpdm" and "fphm" entries
	 * the result screen puts in the map before handing the bean on.
	 */
	public String getFpfm() {
		// A missing entry comes back from get as null and is joined as the text "null". For
		// example, code "1234" with no "fphm" entry gives "1234null".
		return contentMap.get("fpdm") + contentMap.get("fphm");
	}
}
