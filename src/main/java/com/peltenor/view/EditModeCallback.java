/*
 * Declares a single method, so a lambda can implement it.
 */
package com.peltenor.view;

/** Told when a list enters its edit (multi-select) mode. */
public interface EditModeCallback {

	void onEnterEditMode();
}
