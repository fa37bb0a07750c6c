// Stand-in for the WheelView library's IPickerViewData (com.contrarywind, a part of
// Android-PickerView 4.1.x; no registry serves it here): an option that names its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
	String getPickerViewText();
}
