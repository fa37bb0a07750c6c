/*
 * Mutable holder that the XML company-list reading fills one field at a time. The setters store
 * values exactly as given, and only the name can be read back.
 */
package com.peltenor.bean;

/**
 * One company of the XML company list: its id, name, and the member's department and job there.
 */
public class CompayInfo {

	private String id;
	private String name;
	private String department;
	private String job;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setJob(String job) {
		this.job = job;
	}
}
