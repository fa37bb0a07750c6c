package com.peltenor.mobileclient.model;

/**
 * The reply to sending an SMS or e-mail code.
 */
public class PassCodeData extends HttpResultNoData {
}
