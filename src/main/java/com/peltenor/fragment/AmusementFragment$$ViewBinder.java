/*
 * Binds the views of an AmusementFragment in the way ButterKnife binders do: bind looks up the
 * title bar and the two entry images by id, stores them in the fragment's fields and gives both
 * images a debouncing click listener that calls clickAmusement. It returns a ViewUnbinder that
 * holds the two image views, so a later unbind can remove their listeners and null the fields.
 * Unbind can run only once for each bind.
 */
package com.peltenor.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peltenor.mobileclient.R;
import com.peltenor.view.ActionBarView;

public class AmusementFragment$$ViewBinder<T extends AmusementFragment> implements ViewBinder<T> {

    /**
     * Holds the clickable views apart from the fragment's fields, so their listeners can still be
     * removed after clearFields has nulled those fields.
     */
    protected static class ViewUnbinder<T extends AmusementFragment> implements Unbinder {
        View exchangeView;
        View indaniaView;
        private T target;

        protected void clearFields(T t) {
            t.title = null;
            this.exchangeView.setOnClickListener(null);
            t.ivExchange = null;
            this.indaniaView.setOnClickListener(null);
            t.ivIndania = null;
        }

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind fails here, because target is set to null once the first call has
            // cleared the fields.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> viewBinding = createUnbinder(target);
        // findRequiredView throws when the id is not found in source, so a layout missing any of
        // these three views fails at bind time instead of leaving a null field.
        View view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (ActionBarView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, com.peltenor.mobileclient.R.id.z8, "field 'ivExchange' and method 'clickAmusement'");
        target.ivExchange = (ImageView) finder.castView(view, com.peltenor.mobileclient.R.id.z8, "field 'ivExchange'");
        viewBinding.exchangeView = view;
        // Both images share one handler, and clickAmusement tells them apart by view id; the
        // debouncing listener ignores a click that comes right after one it has just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAmusement(p0);
            }
        });
        view = (View) finder.findRequiredView(source, com.peltenor.mobileclient.R.id.z9, "field 'ivIndania' and method 'clickAmusement'");
        target.ivIndania = (ImageView) finder.castView(view, com.peltenor.mobileclient.R.id.z9, "field 'ivIndania'");
        viewBinding.indaniaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAmusement(p0);
            }
        });
        return viewBinding;
    }

    /**
     * Protected, so a subclass binder can supply its own ViewUnbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }
}
