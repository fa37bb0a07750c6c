/*
 * Two height animations unfold and fold a view by changing its layout height each frame and
 * requesting a layout. Helpers build rotations about the view's centre and vertical scales from
 * its top edge, each lasting 300 ms. The height animations start themselves on the view, while the
 * others are returned for the caller to start.
 */
package com.peltenor.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/** The little animations of the older screens: panels that unfold and fold, arrows that turn. */
public class AnimationUtils2 {

	/** Unfolds the view from no height to its full height over duration ms. */
	public static void expand(final View view, long duration, Animation.AnimationListener listener) {
		// The view is measured at most as wide as its parent with no height limit, to learn its
		// natural height. The parent must already be laid out, or its width reads 0.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int target = view.getMeasuredHeight();
		// The height is set to 0 before the view becomes visible, so it never shows at full size
		// first.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the height goes back to WRAP_CONTENT, so later content changes
				// still resize the view. With a target of 200 px, halfway gives 100 px.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (target * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/** Folds the view from its height to none over duration ms; it is then gone. */
	public static void collapse(final View view, long duration, Animation.AnimationListener listener) {
		// The height from the last layout pass. With 120 px, a quarter of the way gives 120 - 30 =
		// 90 px.
		final int initial = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					// Once the view is gone, its height is reset to WRAP_CONTENT so a later expand
					// measures it afresh.
					view.setVisibility(View.GONE);
					view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					view.getLayoutParams().height = initial - (int) (initial * interpolatedTime);
				}
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	private static Animation rotate(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		// Fill-after keeps the arrow at its final angle instead of snapping back.
		animation.setFillAfter(true);
		return animation;
	}

	/** The toggle turns half round as the panel opens ... */
	public static Animation showAnimation() {
		return rotate(0, 180);
	}

	/** ... and back as it closes. */
	public static Animation hideAnimation() {
		return rotate(180, 0);
	}

	private static Animation scaleY(float from, float to) {
		ScaleAnimation animation = new ScaleAnimation(1, 1, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(300);
		return animation;
	}

	/** A trip item's details fold up towards their top ... */
	public static Animation collapseAnimation() {
		return scaleY(1, 0);
	}

	/** ... and unfold down from it. */
	public static Animation expandAnimation() {
		return scaleY(0, 1);
	}

	/** The add button turns a quarter round when an item is added. */
	public static Animation addButtonAnimation() {
		Animation animation = rotate(0, 90);
		// Without fill-after, the button turns back to where it started when the animation ends.
		animation.setFillAfter(false);
		return animation;
	}
}
