package com.peltenor.util;

/** The name the message and forms screens use for ActivityNavigator. */
public class IntentUtil extends ActivityNavigator {
}
