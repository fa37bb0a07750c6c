/*
 * Serializable holder of twelve String fields for one invoice record, with plain accessors and a
 * toString that prints every field. Amount and date stay Strings, so formatting and arithmetic are
 * left to callers.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class InvoiceDetailMsg implements Serializable{
	
	/**
	 * Fixed at 1, so adding or removing fields does not by itself make earlier serialized
	 * instances unreadable, as a JVM-computed value would.
	 */
	private static final long serialVersionUID = 1L;
	private String record_id;
	private String invoice_mx;
	/**
	 * The date is kept as an unparsed String, and this class imposes no format on it.
	 */
	private String invoice_date;
	private String invoice_amt;
	private String payer;
	private String maker_taxno;
	private String payee;
	private String fpdm;
	private String fphm;
	private String attribution;
	private String invoice_type;
	private String file_id;
	

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public String getInvoice_mx() {
		return invoice_mx;
	}

	public void setInvoice_mx(String invoice_mx) {
		this.invoice_mx = invoice_mx;
	}

	public String getInvoice_date() {
		return invoice_date;
	}

	public void setInvoice_date(String invoice_date) {
		this.invoice_date = invoice_date;
	}

	public String getInvoice_amt() {
		return invoice_amt;
	}

	public void setInvoice_amt(String invoice_amt) {
		this.invoice_amt = invoice_amt;
	}

	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getMaker_taxno() {
		return maker_taxno;
	}

	public void setMaker_taxno(String maker_taxno) {
		this.maker_taxno = maker_taxno;
	}

	public String getPayee() {
		return payee;
	}

	public void setPayee(String payee) {
		this.payee = payee;
	}

	public String getFpdm() {
		return fpdm;
	}

	public void setFpdm(String fpdm) {
		this.fpdm = fpdm;
	}

	public String getFphm() {
		return fphm;
	}

	public void setFphm(String fphm) {
		this.fphm = fphm;
	}

	public String getAttribution() {
		return attribution;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public String getInvoice_type() {
		return invoice_type;
	}

	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	/**
	 * Static, so JavaBeans introspection does not treat it as an instance property; it simply
	 * returns the constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Concatenates every field in declaration order; a null field prints as the text null, for
	 * example an unset payer gives payer=null.
	 */
	@Override
	public String toString() {
		return "InvoiceDetailMsg [record_id=" + record_id + ", invoice_mx=" + invoice_mx + ", invoice_date="
				+ invoice_date + ", invoice_amt=" + invoice_amt + ", payer=" + payer + ", maker_taxno=" + maker_taxno
				+ ", payee=" + payee + ", fpdm=" + fpdm + ", fphm=" + fphm + ", attribution=" + attribution
				+ ", invoice_type=" + invoice_type + ", file_id=" + file_id + "]";
	}
}
