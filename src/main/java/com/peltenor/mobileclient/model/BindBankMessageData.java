package com.peltenor.mobileclient.model;

/**
 * The reply to sending the bank card binding's SMS code.
 */
public class BindBankMessageData extends HttpResultNoData {
}
