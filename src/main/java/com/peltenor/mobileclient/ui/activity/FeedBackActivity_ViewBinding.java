/*
 * Wires FeedBackActivity to its layout: it fills the title, feedback input, counter and submit
 * fields and routes clicks from submit and back to onClick. The constructor keeps both clickable
 * views. unbind uses them to null the activity's fields and remove the listeners. It must be
 * called at most once, because the second call throws.
 */
package com.peltenor.mobileclient.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peltenor.mobileclient.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Held so unbind can remove the listener from the submit view.
   */
  private View viewSubmit;

  private View viewBack;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the decor view as the lookup root, so the feedback layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'title'", TextView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.remark_text, "field 'feedback'", EditText.class);
    target.wordsTextView = Utils.findRequiredViewAsType(source, R.id.input_remain, "field 'wordsTextView'", TextView.class);
    // tv_right is both the submit field and a click source, so one lookup serves both and the cast
    // below checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.tv_right, "field 'submit'", TextView.class);
    viewSubmit = view;
    // Debounced so one quick double tap submits only once through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view has no field; it is kept only in viewBack for later cleanup.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.feedback = null;
    target.wordsTextView = null;
    target.submit = null;

    // Detaching the listeners releases the activity references held by the anonymous listener
    // classes.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
