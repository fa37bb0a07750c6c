/*
 * A row of the region list, filled through its setters. sortLetters holds the single letter, or
 * "#", under which the row is grouped, and url is the check page opened for that region.
 */
package com.peltenor.bean;

/**
 * A tax office's region in the lettered list: its name, the address of its check page, and the
 * letter it is listed under ("#" when its name starts with no letter).
 */
public class SortModel {
	private String name;
	private String url;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
