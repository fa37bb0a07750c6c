package com.peltenor.mobileclient.model;

/**
 * The reply to asking whether the user has passed the real-name check (errorCode 0: passed).
 */
public class WetherShiMIngData extends HttpResultNoData {
}
