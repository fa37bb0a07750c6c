/*
 * The fields have no setters and are filled by reflective parsing. Serializable lets the detail
 * screen receive an article as an extra.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A news article NewsDetailActivity opens: its title and the address of its page.
 */
public class News implements Serializable {

	private String title;
	private String detailUrl;

	public String getTitle() {
		return title;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
}
