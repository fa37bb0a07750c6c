/*
 * Holds nine string fields of an invoice result. Every getter except getFpdm and getFphm turns a
 * null field into an empty string, so callers can concatenate or display those values without null
 * checks, while fpdm and fphm are returned as stored and may be null.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class OtherInvoiceResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fpdm;
	private String fphm;
	private String kpje;
	private String kprq;
	private String fpmm;
	private String xhfmc;
	private String yzm;
	private String uuid;
	private String xhfswdjh;

	public String getFphm() {
		return fphm;
	}

	public void setFphm(String fphm) {
		this.fphm = fphm;
	}

	public String getFpdm() {
		return fpdm;
	}

	public void setFpdm(String fpdm) {
		this.fpdm = fpdm;
	}

	public String getKpje() {
		// The null becomes "" only on read; the field itself keeps null, so serialization still
		// writes null.
		return kpje == null ? "" : kpje;
	}

	public void setKpje(String kpje) {
		this.kpje = kpje;
	}

	public String getFpmm() {
		return fpmm == null ? "" : fpmm;
	}

	public void setFpmm(String fpmm) {
		this.fpmm = fpmm;
	}

	public String getXhfmc() {
		return xhfmc == null ? "" : xhfmc;
	}

	public void setXhfmc(String xhfmc) {
		this.xhfmc = xhfmc;
	}

	public String getKprq() {
		return kprq == null ? "" : kprq;
	}

	public void setKprq(String kprq) {
		this.kprq = kprq;
	}

	public String getYzm() {
		return yzm == null ? "" : yzm;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public String getUuid() {
		return uuid == null ? "" : uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getXhfswdjh() {
		return xhfswdjh == null ? "" : xhfswdjh;
	}

	public void setXhfswdjh(String xhfswdjh) {
		this.xhfswdjh = xhfswdjh;
	}

}
