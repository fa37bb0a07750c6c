/*
 * Holds one total per type: NAME, TYPE_ID and PICTURE_URL as text, MONEY as a double and zb as a
 * float, each zero or null until set. ZdTypeList keeps two lists of these items.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class ZdTypeItemBean implements Serializable {
	private String NAME;
	private double MONEY;
	private String PICTURE_URL;
	/**
	 * A float keeps about seven significant digits, fewer than the double MONEY next to it.
	 */
	private float zb;
	private String TYPE_ID;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String value) {
		this.NAME = value;
	}

	public double getMONEY() {
		return MONEY;
	}

	public void setMONEY(double value) {
		this.MONEY = value;
	}

	public String getPICTURE_URL() {
		return PICTURE_URL;
	}

	public void setPICTURE_URL(String value) {
		this.PICTURE_URL = value;
	}

	public String getTYPE_ID() {
		return this.TYPE_ID;
	}

	public void setTYPE_ID(String value) {
		this.TYPE_ID = value;
	}

	public float getZb() {
		return zb;
	}

	public void setZb(float zb) {
		this.zb = zb;
	}
}
