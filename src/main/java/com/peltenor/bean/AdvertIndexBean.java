/*
 * Serializable holder for one advert entry: link, id, type, title and a local image value, each
 * with a getter and setter.
 */
package com.peltenor.bean;

import java.io.Serializable;

public class AdvertIndexBean implements Serializable{
	
	 private String ACT_URL;
	 private String AD_ID;
	 private String AD_TYPE;
	 private String TITLE;
	 /**
	  * Unlike the other fields this is an int, so it reads as 0 when never set.
	  */
	 private int LOCAL_IMG;
	public String getACT_URL() {
		return ACT_URL;
	}
	public void setACT_URL(String aCT_URL) {
		ACT_URL = aCT_URL;
	}
	public String getAD_ID() {
		return AD_ID;
	}
	public void setAD_ID(String aD_ID) {
		AD_ID = aD_ID;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public int getLOCAL_IMG() {
		return LOCAL_IMG;
	}
	public void setLOCAL_IMG(int lOCAL_IMG) {
		LOCAL_IMG = lOCAL_IMG;
	}
	public String getAD_TYPE() {
		return AD_TYPE;
	}
	public void setAD_TYPE(String aD_TYPE) {
		AD_TYPE = aD_TYPE;
	}
	

}
