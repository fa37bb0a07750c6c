/*
 * Abstract source of cards. CardStackLayout asks getCount once, then calls createView for each
 * position in order and adds each view itself.
 */
package com.peltenor.view.cardview;

import android.view.View;
import android.view.ViewGroup;

/** Gives a CardStackLayout its cards: how many, and the view of each. */
public abstract class CardStackAdapter {

	public abstract int getCount();

	/** The card at this position, made for (but not added to) the container. */
	public abstract View createView(int position, ViewGroup container);
}
