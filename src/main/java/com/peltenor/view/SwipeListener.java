package com.peltenor.view;

/** The message list's name for PullToRefreshSwipeMenuListView.OnSwipeListener. */
public interface SwipeListener extends PullToRefreshSwipeMenuListView.OnSwipeListener {
}
