package com.peltenor.view;

/** The message list's name for PullToRefreshSwipeMenuListView.OnMenuItemClickListener. */
public interface MenuItemClickListener extends PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
}
