package com.peltenor.mobileclient.model;

/**
 * The reply to sending the real-name check's SMS code.
 */
public class ShiMingCodeData extends HttpResultNoData {
}
