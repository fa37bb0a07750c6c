/*
 * Binds the two view fields of FormsDetailsFragment: bind finds each required view by id in the
 * source, casts it into the target field, and returns the unbinder made by the overridable
 * createUnbinder. The unbinder holds the target until unbind nulls both fields.
 */
package com.peltenor.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;

public class FormsDetailsFragment$$ViewBinder<T extends FormsDetailsFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		FragmentUnbinder<T> unbinder = createUnbinder(target);
		target.listHeadersListView = finder.castView((View) finder.findRequiredView(source, R.id.a2i, "field 'listHeadersListView'"), R.id.a2i, "field 'listHeadersListView'");
		target.ll = finder.castView((View) finder.findRequiredView(source, R.id.p2, "field 'll'"), R.id.p2, "field 'll'");
		return unbinder;
	}

	protected FragmentUnbinder<T> createUnbinder(T target) {
		return new FragmentUnbinder<>(target);
	}

	protected static class FragmentUnbinder<T extends FormsDetailsFragment> implements Unbinder {
		private T target;

		protected FragmentUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is nulled at the end of the first unbind, so any later call fails here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			target = null;
		}

		protected void clearFields(T target) {
			target.listHeadersListView = null;
			target.ll = null;
		}
	}
}
