/*
 * Holds one row of the company-application list. Every value, ids and dates included, is kept as
 * the text the server sent, and nothing here converts or checks it. The class is Serializable but
 * declares no serialVersionUID, so its stream version is derived from the class shape. Adding,
 * removing or renaming a field therefore makes earlier serialized copies unreadable.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A company the member applied to join, as mark 1202 lists it: the application (id, type,
 * status "1" waiting, "2" passed, "3" refused, review date, remark) and the company and member
 * named in it.
 */
public class CompanyInfo implements Serializable {

	private String head;
	/**
	 * The application's own id, which is separate from the company's taxpayer id below.
	 */
	private String apply_id;
	private String taxpayer_id;
	private String member_name;
	private String member_mobile;
	private String company_name;
	private String apply_type;
	/**
	 * Compare it as text with "1", "2" or "3", not as a number.
	 */
	private String apply_status;
	private String verify_date;
	private String remark;

	public void setHead(String head) {
		this.head = head;
	}

	public String getApply_id() {
		return apply_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}

	public String getTaxpayer_id() {
		return taxpayer_id;
	}

	public void setTaxpayer_id(String taxpayer_id) {
		this.taxpayer_id = taxpayer_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_mobile() {
		return member_mobile;
	}

	public void setMember_mobile(String member_mobile) {
		this.member_mobile = member_mobile;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public void setVerify_date(String verify_date) {
		this.verify_date = verify_date;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
