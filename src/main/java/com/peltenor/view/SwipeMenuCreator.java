/*
 * Callback that callers implement to fill in a given SwipeMenu.
 */
package com.peltenor.view;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
