/*
 * Holds the picked category object by reference in one public field.
 */
package com.peltenor.event;

import com.peltenor.bean.GuijiCategory;

/** The category the user picked for the bill being written. */
public class CategoryEvent2 {

	public GuijiCategory category;

	public CategoryEvent2(GuijiCategory category) {
		this.category = category;
	}
}
