/*
 * Pairs an id with content, both starting as empty strings rather than null; each setter returns
 * this, so calls can be chained.
 */
package com.peltenor.bean;

public class SearchAutoBean {
	private String id = "";
	private String content = "";

	public String getId() {
		return id;
	}

	public SearchAutoBean setId(String id) {
		this.id = id;
		return this;
	}

	public String getContent() {
		return content;
	}

	public SearchAutoBean setContent(String content) {
		this.content = content;
		return this;
	}

}
