package com.peltenor.mobileclient.model.JiZhang;

/**
 * 删除凭证借口
 */
public class JiZhangDeleteData {
}
