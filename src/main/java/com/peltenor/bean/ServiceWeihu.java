/*
 * Title and content have no setters and are filled by the parser; they stay null when the reply
 * carries no notice.
 */
package com.peltenor.bean;

/**
 * The service block of the maintenance notice reply (mark 0116): the notice's title and text.
 */
public class ServiceWeihu extends Service {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
