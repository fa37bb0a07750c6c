/*
 * Plain holder for one contact's name, phone number and phone type, filled through setters only;
 * the class has no getters.
 */
package com.cysabex.clientdata;

/**
 * One contact read by ContactUtil: name, phone number and phone type.
 */
public class ContactBean {
	private String name;
	private String number;
	private String type;

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(String type) {
		this.type = type;
	}
}
