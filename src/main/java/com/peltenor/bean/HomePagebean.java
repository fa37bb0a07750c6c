/*
 * Holds two ints (icon, bitView) and two Strings (title, stata), filled either all at once through
 * the four-argument constructor or field by field through setters.
 */
package com.peltenor.bean;

public class HomePagebean {
	private int icon;
	private String title;
	private String stata;
	private int bitView;

	/**
	 * Leaves icon and bitView at 0 and title and stata null until the setters are called.
	 */
	public HomePagebean() {

	}

	public HomePagebean(int icon, String title, String stata, int bitView) {
		this.icon = icon;
		this.title = title;
		this.stata = stata;
		this.bitView = bitView;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStata() {
		return stata;
	}

	public void setStata(String stata) {
		this.stata = stata;
	}

	public int getBitView() {
		return bitView;
	}

	public void setBitView(int bitView) {
		this.bitView = bitView;
	}


}
