/*
 * Holds the fields of a buyer's invoice title, with getters and setters. It is Serializable, so it
 * can be passed between screens in a Bundle.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A buyer's invoice title as its QR code carries it (company, taxpayer number, address, phone,
 * e-mail), also kept in the local table of titles.
 */
public class CodeMessage implements Serializable {

	/**
	 * The title's QR id, set and read as is.
	 */
	private String companyqrid;
	private String userName;
	private String tel;
	private String email;
	/**
	 * payunit and buyidentifier hold the company name and the taxpayer number in the order the
	 * overview lists them. userName, tel, email and address are set and read as is.
	 */
	private String payunit;
	private String address;
	private String buyidentifier;
	private String type;
	private String cjrq;

	public String getCompanyqrid() {
		return companyqrid;
	}

	public void setCompanyqrid(String companyqrid) {
		this.companyqrid = companyqrid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPayunit() {
		return payunit;
	}

	public void setPayunit(String payunit) {
		this.payunit = payunit;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuyidentifier() {
		return buyidentifier;
	}

	public void setBuyidentifier(String buyidentifier) {
		this.buyidentifier = buyidentifier;
	}

	/**
	 * type and cjrq have setters only; nothing here reads them back.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setCjrq(String cjrq) {
		this.cjrq = cjrq;
	}
}
