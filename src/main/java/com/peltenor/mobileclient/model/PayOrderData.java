package com.peltenor.mobileclient.model;

/**
 * An order row of the claim lists; nothing reads its fields yet.
 */
public class PayOrderData {
}
