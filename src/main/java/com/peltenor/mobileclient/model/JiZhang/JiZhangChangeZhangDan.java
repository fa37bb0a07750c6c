package com.peltenor.mobileclient.model.JiZhang;

/**
 * 会计科目改变的接口
 */
public class JiZhangChangeZhangDan {
}
