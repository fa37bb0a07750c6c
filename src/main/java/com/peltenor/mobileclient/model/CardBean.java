/*
 * Adapts an id and a label to the picker library's IPickerViewData. getPickerViewText supplies the
 * shown text, and getId lets the caller map the chosen entry back to its id.
 */
package com.peltenor.mobileclient.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An entry of a one-level option picker: an id and the text it shows.
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String name;

    public CardBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The text the picker shows for this entry.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public int getId() {
        return id;
    }
}
