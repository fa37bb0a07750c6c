/*
 * Callback that fills the SwipeMenu passed to create.
 */
package com.peltenor.view.listview;

import com.peltenor.view.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
