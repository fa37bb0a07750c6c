/*
 * Wraps one picker entry and pairs the code sent to the server with the name the picker displays.
 * Because it implements IPickerViewData, the picker library can render it directly.
 */
package com.peltenor.mobileclient.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An entry of the bank, province and city pickers: the code the server takes and the text shown.
 */
public class PayCardBean implements IPickerViewData {
    private String id;
    private String name;

    public PayCardBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The text the picker shows for this entry.
     */
    public String getPickerViewText() {
        // Returns the name, not the id, so the user sees text while getId supplies the code.
        return name;
    }

    public String getId() {
        return id;
    }
}
