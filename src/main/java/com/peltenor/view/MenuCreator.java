package com.peltenor.view;

/** The message list's name for SwipeMenuCreator. */
public interface MenuCreator extends SwipeMenuCreator {
}
