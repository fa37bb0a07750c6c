/*
 * Both fields are set only in the constructor and have no setters. Moving the check to another row
 * therefore means building new entities.
 */
package com.peltenor.bean;

/** A row of a check list (CheckAdapter): its text and whether it is the one checked. */
public class PopEntity {

	private String name;
	private boolean checked;

	public PopEntity(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}
}
