package com.peltenor.mobileclient.model;

/**
 * The reply to binding or changing the account's phone number.
 */
public class BindPhoneData extends HttpResultNoData {
}
