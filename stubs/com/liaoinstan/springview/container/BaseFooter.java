// Stand-in for SpringView's BaseFooter (com.liaoinstan.springview; no registry serves it here): the
// base of a footer; a height of 0 means the footer view's own height.
package com.liaoinstan.springview.container;

import android.view.View;

import com.liaoinstan.springview.widget.SpringView;

public abstract class BaseFooter implements SpringView.DragHander {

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
