package com.peltenor.view;

/** The message list's name for PullToRefreshSwipeMenuListView.OnRefreshListener. */
public interface PullToRefreshListener extends PullToRefreshSwipeMenuListView.OnRefreshListener {
}
