package com.peltenor.mobileclient.model;

/**
 * The body of WeChat's invoice-detail request; nothing fills it yet.
 */
public class ToGetWXInvoiceDeta {
}
