/*
 * Holds one verification reply payload as fourteen String fields. The fields are filled either all
 * at once through the positional constructor or one at a time through setters, and XmlSerCode
 * carries the object as its payload. No field is parsed or checked: the dates, the amount and the
 * status stay as raw text, and any field not set stays null.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * 防伪二维码的实体类
 */
public class SCodeMesg implements Serializable {
	/**
	 * Pinned at 1 so Java serialization still reads instances written before compatible edits to
	 * the class; changing it makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String content_vertify;
	private String signer;
	/**
	 * Both certificate dates are stored as plain text, so a caller must parse them before
	 * comparing or ordering them.
	 */
	private String cer_startdate;
	private String cer_enddate;
	private String cer_chain;
	private String status;
	/**
	 * The amount is a String, so nothing here rounds or checks it; an empty or malformed value
	 * passes through unchanged.
	 */
	private String invoice_amt;
	private String invoice_date;
	private String payer_name;

	private String payee_register_no;
	private String payee_name;
	private String checkcode;
	private String invoice_code;
	private String invoice_no;

	/**
	 * Leaves every field null, for code that fills the object field by field through the setters.
	 */
	public SCodeMesg() {
		super();
	}

	/**
	 * All fourteen parameters are Strings matched only by position, so swapping two arguments, for
	 * example invoice_code and invoice_no, still compiles and stores each value in the other's
	 * field.
	 */
	public SCodeMesg(String content_vertify, String signer, String cer_startdate, String cer_enddate, String cer_chain,
			String status, String invoice_amt, String invoice_date, String payer_name, String payee_register_no,
			String payee_name, String checkcode, String invoice_code, String invoice_no) {
		super();
		this.content_vertify = content_vertify;
		this.signer = signer;
		this.cer_startdate = cer_startdate;
		this.cer_enddate = cer_enddate;
		this.cer_chain = cer_chain;
		this.status = status;
		this.invoice_amt = invoice_amt;
		this.invoice_date = invoice_date;
		this.payer_name = payer_name;
		this.payee_register_no = payee_register_no;
		this.payee_name = payee_name;
		this.checkcode = checkcode;
		this.invoice_code = invoice_code;
		this.invoice_no = invoice_no;
	}

	public String getContent_vertify() {
		return content_vertify;
	}

	public void setContent_vertify(String content_vertify) {
		this.content_vertify = content_vertify;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public String getCer_startdate() {
		return cer_startdate;
	}

	public void setCer_startdate(String cer_startdate) {
		this.cer_startdate = cer_startdate;
	}

	public String getCer_enddate() {
		return cer_enddate;
	}

	public void setCer_enddate(String cer_enddate) {
		this.cer_enddate = cer_enddate;
	}

	public String getCer_chain() {
		return cer_chain;
	}

	public void setCer_chain(String cer_chain) {
		this.cer_chain = cer_chain;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInvoice_amt() {
		return invoice_amt;
	}

	public void setInvoice_amt(String invoice_amt) {
		this.invoice_amt = invoice_amt;
	}

	public String getInvoice_date() {
		return invoice_date;
	}

	public void setInvoice_date(String invoice_date) {
		this.invoice_date = invoice_date;
	}

	public String getPayer_name() {
		return payer_name;
	}

	public void setPayer_name(String payer_name) {
		this.payer_name = payer_name;
	}

	public String getPayee_register_no() {
		return payee_register_no;
	}

	public void setPayee_register_no(String payee_register_no) {
		this.payee_register_no = payee_register_no;
	}

	public String getPayee_name() {
		return payee_name;
	}

	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getInvoice_code() {
		return invoice_code;
	}

	public void setInvoice_code(String invoice_code) {
		this.invoice_code = invoice_code;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

}
