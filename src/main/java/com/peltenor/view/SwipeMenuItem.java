/*
 * Holds the settings of one swipe-menu button. Callers fill it through the public setters, and
 * code in the same package reads the settings back through the package-private getters. Resource
 * ids are turned into drawables at once, using the stored context.
 */
package com.peltenor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** One button of a row's swipe menu: a background, an icon and/or a title, and a width in px. */
public class SwipeMenuItem {

	/**
	 * Kept only to resolve resource ids in setBackground(int) and setIcon.
	 */
	private final Context context;
	private Drawable background;
	private Drawable icon;
	private String title;
	/**
	 * The colour, size and width stay 0 until their setters are called.
	 */
	private int titleColor;
	private int titleSize;
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** A drawable or colour resource. */
	public void setBackground(int resId) {
		setBackground(ContextCompat.getDrawable(context, resId));
	}

	public void setIcon(int resId) {
		icon = ContextCompat.getDrawable(context, resId);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** In sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	Drawable getBackground() {
		return background;
	}

	Drawable getIcon() {
		return icon;
	}

	String getTitle() {
		return title;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getWidth() {
		return width;
	}
}
