package com.peltenor.util;

/** The name the to-do and scan screens use for ActivityNavigator. */
public class ActivityUtil extends ActivityNavigator {
}
