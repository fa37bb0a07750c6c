/*
 * Holds the very list passed in, not a copy, so later changes to that list show through the event.
 */
package com.peltenor.event;

import com.peltenor.bean.GuijiCategory;

import java.util.ArrayList;

/** The invoice categories as the server last sent them, for the lists that show them. */
public class CategoryEvent {

	public ArrayList<GuijiCategory> categories;

	public CategoryEvent(ArrayList<GuijiCategory> categories) {
		this.categories = categories;
	}
}
