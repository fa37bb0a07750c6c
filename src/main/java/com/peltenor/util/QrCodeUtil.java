package com.peltenor.util;

/** The invoice title pager's name for BarcodeUtil (createQrCode). */
public class QrCodeUtil extends BarcodeUtil {
}
