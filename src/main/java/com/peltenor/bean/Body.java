/*
 * Holds a reply's groups of rows, kept in the order they were added.
 */
package com.peltenor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a reply (Root): its groups of rows, in the order sent. Empty, never null, when the
 * reply has none.
 */
public class Body {

	/**
	 * Starts empty, so readers need no null check. addItems appends in call order.
	 */
	private List<Items> items = new ArrayList<Items>();

	public List<Items> getItems() {
		return items;
	}

	public void addItems(Items group) {
		items.add(group);
	}
}
