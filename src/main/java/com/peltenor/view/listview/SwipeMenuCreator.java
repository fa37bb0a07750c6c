package com.peltenor.view.listview;

/**
 * Callback that fills a SwipeMenu.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
