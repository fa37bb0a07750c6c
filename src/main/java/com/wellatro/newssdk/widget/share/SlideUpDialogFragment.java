package com.wellatro.newssdk.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellatro.newssdk.utils.InputUtils;

/**
 * DialogFragment shown as a full-width panel pinned to the bottom, sliding up on show and down on
 * dismiss. A showing flag makes repeated show and dismiss calls no-ops. Closing runs through the
 * dialog: the fragment's dismiss leads to SlideDialog.dismiss, which plays the slide-out and only
 * then calls the real Dialog.dismiss, after which onDismiss clears state and notifies the optional
 * listener. Taps outside the content also dismiss.
 */
public class SlideUpDialogFragment extends DialogFragment {

    /**
     * Set true by show and onViewCreated, and cleared by dismiss, onDestroyView and onDismiss.
     */
    private boolean showing;
    private View contentView;
    /**
     * Called from onDismiss when non-null.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void dismiss() {
        // Returns early when not showing, so a second dismiss or one before show does nothing.
        if (!showing) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Hides the soft keyboard of the focused view before the window closes.
        InputUtils.hideSoftInput(dialog.getCurrentFocus());
        showing = false;
        // Calls the superclass method directly; the override of dismissAllowingStateLoss calls
        // back into this method and would loop.
        super.dismissAllowingStateLoss();
    }

    /**
     * you should use {@link #show(FragmentManager, String)} API to show dialog.
     */
    @Override
    @Deprecated
    public final int show(FragmentTransaction transaction, String tag) {
        // Blocks the transaction-based overload so every show goes through the guarded method
        // below.
        throw new UnsupportedOperationException("not support");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        showing = true;
        // An empty tag falls back to the class's simple name, so repeated shows of one class share
        // a tag.
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        // When a fragment with this tag is already attached, nothing is added, but showing stays
        // true.
        if (manager.findFragmentByTag(tag) == null) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Sends state-loss dismissal through the guarded dismiss above, so the flag check and
        // keyboard hiding apply.
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before content is added, and super.onActivityCreated
        // sets the dialog's content, so this call has to come first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The decor view only gets touches that no child handles. The content view is
            // clickable, so only touches outside it reach here: a press dismisses, and every event
            // is consumed.
            window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return true;
                }
            });
            // The base returns false, so this block runs only in a subclass that overrides the
            // check, and then it sets the dim amount to zero.
            if (isDimmingEnabled()) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.0f;
                window.setAttributes(params);
            }
        }
    }

    protected boolean isDimmingEnabled() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A SlideDialog makes any dialog dismissal animate out first.
        return new SlideDialog(getActivity(), getTheme());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept for slideOut, which needs the view that the dialog animates away.
        contentView = view;
        // A click listener makes the content clickable, so taps inside it do not fall through to
        // the outside-tap handler.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing. eat the click event
            }
        });
        slideIn(view);
        // Also set here so that a fragment restored without going through show counts as showing.
        showing = true;
    }

    private void slideIn(View view) {
        // Starts one full view height below its place, at 100% of its own height, and moves up to
        // 0 in 300 ms.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        // fillAfter keeps the view at its end position once the animation stops.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    private void slideOut(final SlideDialog dialog, View view) {
        // Moves from the view's place down by its full height. fillAfter keeps it off-screen until
        // the dialog closes.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f
        );
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.clearAnimation();
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real close happens only when the slide-out finishes, which triggers
                // onDismiss.
                dialog.dismissDirectly();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Inner rather than static so that dismiss can reach the fragment's contentView and slideOut.
     */
    private class SlideDialog extends Dialog {

        SlideDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        void dismissDirectly() {
            // Skips the animated override and closes the dialog for real.
            super.dismiss();
        }

        @Override
        public void dismiss() {
            // Every dismissal of this dialog comes here first, including the one started by the
            // fragment's dismiss.
            slideOut(this, contentView);
        }
    }
}
