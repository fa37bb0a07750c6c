package com.peltenor.mobileclient.model.JinXiang;

import com.peltenor.mobileclient.model.HttpResult;

/**
 * The voucher-picture reply (getTaxVoucherImage) read by hand: data holds the picture's Base64
 * text.
 */
public class BitmapDetailData extends HttpResult<GetOrderImageData> {
}
