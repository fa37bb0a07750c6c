package com.peltenor.util;

/** The name the popups and guides use for DensityUtil. */
public class DensityUtil2 extends DensityUtil {
}
