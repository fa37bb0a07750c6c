package com.peltenor.mobileclient.model.JiZhang;

/**
 * 记账新增
 */
public class JiZhangAddNewZhangDan {
}
