package com.peltenor.mobileclient.model.KaiPiaoData;

/**
 * The cloud key's reply to a tax certificate request (status, PIN, close, download).
 */
public class YunKeyZhengShuHttpResult extends YunKeyHttpResult {
}
