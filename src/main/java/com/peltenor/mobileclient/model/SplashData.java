package com.peltenor.mobileclient.model;

/**
 * The splash screen's payload; nothing reads its fields yet.
 */
public class SplashData {
}
