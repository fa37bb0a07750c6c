package com.peltenor.util;

/** The name two screens use for NetworkUtils. */
public class NetworkUtil extends NetworkUtils {
}
