/*
 * A row is simply a HashMap from field name to text, so rows have no fixed shape and do not keep
 * field order.
 */
package com.peltenor.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a reply's body: its fields by name, as text (a JSON object of strings, or the child
 * elements of an XML item). get(name) gives a field, or null when the row lacks it.
 */
public class Item extends HashMap<String, String> {

	/**
	 * Same as put: a repeated name replaces the earlier value.
	 */
	public void addValue(String name, String value) {
		put(name, value);
	}

	/**
	 * Returns this row itself rather than a copy, so changes made through the map change the row.
	 */
	public Map<String, String> getValues() {
		return this;
	}
}
