/*
 * text stays null when the one-argument constructor is used; both fields are public.
 */
package com.peltenor.event;

/** Asks the main screen to switch tabs (100 the bill tab, 101 the news tab) or to show points won (103, text the points). */
public class MainTabEvent {

	public int type;
	public String text;

	public MainTabEvent(int type) {
		this.type = type;
	}

	public MainTabEvent(int type, String text) {
		this.type = type;
		this.text = text;
	}
}
