package com.peltenor.mobileclient.model;

/**
 * WeChat's reply with the details of a card-package invoice; nothing reads its fields yet.
 */
public class WXInvoiceDetailData {
}
