package com.peltenor.view.whellview.picker;

/** Told the region picked in an AddressPicker. */
public interface AddressPickerListener {

	void onAddressSelected(String province, String city, String area);
}
