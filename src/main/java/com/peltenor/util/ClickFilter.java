package com.peltenor.util;

import com.peltenor.tool.ClickUtils;

/** The name the bookkeeping and trip screens use for ClickUtils (isFastClick). */
public class ClickFilter extends ClickUtils {
}
