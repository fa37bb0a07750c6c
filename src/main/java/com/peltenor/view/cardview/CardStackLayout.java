package com.peltenor.view.cardview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Cards laid over each other, each one a card gap lower than the one before, so that the top of
 * every card shows. A tap on a card selects it: it moves to the top and the others drop to the
 * bottom edge, one card-gap-bottom apart; restoreCards() puts the stack back. With parallax on, a
 * lower card lies a little further down (parallaxScale px more for each card above it).
 */
public class CardStackLayout extends FrameLayout {

	private CardStackAdapter adapter;
	private boolean showInitAnimation;
	private boolean parallaxEnabled;
	private int parallaxScale;
	private int cardGap;
	private int cardGapBottom;
	private int selected = -1;

	public CardStackLayout(Context context) {
		super(context);
	}

	public CardStackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardStackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowInitAnimation(boolean showInitAnimation) {
		this.showInitAnimation = showInitAnimation;
	}

	public void setParallaxEnabled(boolean parallaxEnabled) {
		this.parallaxEnabled = parallaxEnabled;
	}

	public void setParallaxScale(int parallaxScale) {
		this.parallaxScale = parallaxScale;
	}

	public void setCardGap(int cardGap) {
		this.cardGap = cardGap;
	}

	public void setCardGapBottom(int cardGapBottom) {
		this.cardGapBottom = cardGapBottom;
	}

	/** Lays out the adapter's cards as a stack. */
	public void setAdapter(CardStackAdapter adapter) {
		removeAdapter();
		this.adapter = adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View card = adapter.createView(i, this);
			card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selected == position) {
						restoreCards();
					} else {
						selectCard(position);
					}
				}
			});
			addView(card);
		}
		restoreCards();
		if (showInitAnimation) {
			for (int i = 0; i < getChildCount(); i++) {
				ObjectAnimator.ofFloat(getChildAt(i), "alpha", 0f, 1f).setDuration(300).start();
			}
		}
	}

	/** Takes every card away. */
	public void removeAdapter() {
		removeAllViews();
		adapter = null;
		selected = -1;
	}

	public boolean isCardSelected() {
		return selected != -1;
	}

	/** Moves the card to the top and the others to the bottom edge. */
	public void selectCard(int position) {
		selected = position;
		int bottom = getHeight();
		int below = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			if (i == position) {
				card.setTranslationY(0);
				// Raised rather than moved to the end, so that child i stays card i.
				card.setTranslationZ(1);
			} else {
				below++;
				card.setTranslationZ(0);
				card.setTranslationY(Math.max(0, bottom - cardGapBottom * (getChildCount() - below)));
			}
		}
	}

	/** Puts the cards back into the stack. */
	public void restoreCards() {
		selected = -1;
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			card.setTranslationZ(0);
			card.setTranslationY(i * cardGap + (parallaxEnabled ? i * parallaxScale : 0));
		}
	}
}
