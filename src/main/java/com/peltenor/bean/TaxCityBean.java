/*
 * No setters: the parser fills region and url directly, and they are read-only afterwards.
 */
package com.peltenor.bean;

/**
 * A region whose tax office has an invoice check page (mark 1004): the region's name and the
 * page's address.
 */
public class TaxCityBean {

	private String region;
	private String url;

	public String getRegion() {
		return region;
	}

	public String getUrl() {
		return url;
	}
}
