package com.peltenor.mobileclient.model.JinXiang;

import com.peltenor.mobileclient.model.HttpResultNoData;

/**
 * The reply to submitting a voucher: a code and a message only (a non-zero code refuses it).
 */
public class JiXiangSubmitData extends HttpResultNoData {
}
