// Stand-in for SpringView's BaseHeader (com.liaoinstan.springview; no registry serves it here): the
// base of a header; a height of 0 means the header view's own height.
package com.liaoinstan.springview.container;

import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseHeader implements SpringView.DragHander {

	@Override
	public int getDragLimitHeight(View rootView) {
		return 0;
	}

	@Override
	public int getDragMaxHeight(View rootView) {
		return 0;
	}

	@Override
	public int getDragSpringHeight(View rootView) {
		return 0;
	}
}
