package com.peltenor.mobileclient.model;

/**
 * The reply to checking an invoice by hand.
 */
public class PostCodeData extends HttpResultNoData {
}
