package com.peltenor.mobileclient.model.KaiPiaoData;

/**
 * The cloud key's answer to issuing an invoice.
 */
public class YunKeyKaiPiaoResultData extends YunKeyHttpResult {
}
