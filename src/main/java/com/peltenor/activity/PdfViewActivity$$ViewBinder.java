/*
 * Binds PdfViewActivity's back icon and title views by id, then returns an unbinder that clears
 * those fields again.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.peltenor.mobileclient.R;

public class PdfViewActivity$$ViewBinder<T extends PdfViewActivity> implements butterknife.internal.ViewBinder<T> {

	@Override
	public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
		// The unbinder is created first and keeps the target until unbind is called.
		PdfViewActivityUnbinder<T> unbinder = createUnbinder(target);

		// findRequiredView throws, naming the field, when the id is absent from the layout.
		target.titleBackIv = finder.castView((View) finder.findRequiredView(source, R.id.title_back_iv, "field 'titleBackIv'"), R.id.title_back_iv, "field 'titleBackIv'");
		target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
		return unbinder;
	}

	protected PdfViewActivityUnbinder<T> createUnbinder(T target) {
		return new PdfViewActivityUnbinder<>(target);
	}

	/** Clears the bound title views when the screen unbinds. */
	protected static class PdfViewActivityUnbinder<T extends PdfViewActivity> implements Unbinder {
		private T target;

		protected PdfViewActivityUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			// A second unbind throws, because target is nulled after the first.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.titleBackIv = null;
			target.titleTv = null;
			target = null;
		}
	}
}
