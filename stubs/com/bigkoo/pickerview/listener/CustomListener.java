// Stand-in for Android-PickerView 4.1.x's CustomListener (com.bigkoo.pickerview; no registry serves
// it here): handed the picker's own top layout once it is made, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
	void customLayout(View v);
}
