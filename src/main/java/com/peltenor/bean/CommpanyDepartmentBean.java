/*
 * Holds one department from the mark 1205 reply, with its id, name and company tax number. It is
 * Serializable, so it can be passed in a Bundle.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A department of a company (mark 1205): its id, name and the company's tax number.
 */
public class CommpanyDepartmentBean implements Serializable {

	private String dept_id;
	private String dept_name;
	private String taxpayer_id;

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/**
	 * taxpayer_id has no getter; only toString reads it.
	 */
	public void setTaxpayer_id(String taxpayer_id) {
		this.taxpayer_id = taxpayer_id;
	}

	@Override
	public String toString() {
		// Prints all three fields, taxpayer_id included.
		return "CommpanyDepartmentBean{dept_id='" + dept_id + "', dept_name='" + dept_name + "', taxpayer_id='"
				+ taxpayer_id + "'}";
	}
}
