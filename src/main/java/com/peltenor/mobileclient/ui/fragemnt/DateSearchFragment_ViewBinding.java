/*
 * Connects DateSearchFragment's fields to views in an inflated layout and routes clicks on the
 * search view and both date views to the fragment's onClick. The constructor looks up each view,
 * casts it and attaches a debouncing listener. unbind later clears those fields and listeners so
 * the fragment holds no view references, and it may be called only once.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class DateSearchFragment_ViewBinding implements Unbinder {
  private DateSearchFragment target;

  /**
   * These are kept so unbind can remove the listeners set on them.
   */
  private View viewStartTime;
  private View viewEndTime;
  private View viewSearch;

  @UiThread
  public DateSearchFragment_ViewBinding(final DateSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type, so a
    // layout change fails at bind time rather than leaving a null field.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_today, "field 'mRadioButton1'", RadioButton.class);
    target.mRadioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'mRadioButton2'", RadioButton.class);
    target.mRadioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_month_same, "field 'mRadioButton3'", RadioButton.class);
    target.mRadioButton4 = Utils.findRequiredViewAsType(source, R.id.rb_month_preceding, "field 'mRadioButton4'", RadioButton.class);
    // This view is both a bound field and a click target, so it is looked up once and then cast
    // separately.
    viewStartTime = Utils.findRequiredView(source, R.id.et_start_time, "field 'startTime' and method 'onClick'");
    target.startTime = Utils.castView(viewStartTime, R.id.et_start_time, "field 'startTime'", TextView.class);
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // fast double tap opens only one picker.
    viewStartTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewEndTime = Utils.findRequiredView(source, R.id.et_end_time, "field 'endTime' and method 'onClick'");
    target.endTime = Utils.castView(viewEndTime, R.id.et_end_time, "field 'endTime'", TextView.class);
    viewEndTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    viewSearch = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    // Debounced like the date views, so a fast double tap on search starts one result screen.
    viewSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSearchFragment target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mRadioButton1 = null;
    target.mRadioButton2 = null;
    target.mRadioButton3 = null;
    target.mRadioButton4 = null;
    target.startTime = null;
    target.endTime = null;

    // Removing the listeners stops the views from still referring back to the fragment through the
    // anonymous listeners.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
