package com.peltenor.mobileclient.model.JinXiang;

/**
 * The reply to deleting a voucher picture; the screen reads nothing from it.
 */
public class JinXiangDelete {
}
