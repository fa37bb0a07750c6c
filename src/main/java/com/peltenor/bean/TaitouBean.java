/*
 * Holds six String fields behind plain getters and setters, and all of them are null until set. No
 * value is validated, so the mobile number and the email are stored in whatever form they arrive.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class TaitouBean implements Serializable {
	/**
	 * Each upper-case field name matches the suffix of its accessors, for example GMF_MC with
	 * getGMF_MC and setGMF_MC, so renaming a field means changing all three together.
	 */
	private String GMF_MC;
	private String MOBILE;
	private String GMF_DZDH;
	private String EMAIL;
	private String GMF_YHZH;
	private String GMF_NSRSBH;
	
	public String getGMF_MC() {
		return GMF_MC;
	}

	public void setGMF_MC(String value) {
		this.GMF_MC = value;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String value) {
		this.MOBILE = value;
	}

	public String getGMF_DZDH() {
		return GMF_DZDH;
	}

	public void setGMF_DZDH(String value) {
		this.GMF_DZDH = value;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String value) {
		this.EMAIL = value;
	}

	public String getGMF_YHZH() {
		return GMF_YHZH;
	}

	public void setGMF_YHZH(String value) {
		this.GMF_YHZH = value;
	}

	public String getGMF_NSRSBH() {
		return GMF_NSRSBH;
	}

	public void setGMF_NSRSBH(String value) {
		this.GMF_NSRSBH = value;
	}


}
