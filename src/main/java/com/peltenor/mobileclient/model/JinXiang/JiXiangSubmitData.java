package com.peltenor.mobileclient.model.JinXiang;

/**
 * The reply to submitting a voucher; the screen reads nothing from it.
 */
public class JiXiangSubmitData {
}
