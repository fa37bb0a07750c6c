package com.peltenor.mobileclient.model;

/**
 * The reply to checking an invoice title.
 */
public class CheckTitleData extends HttpResultNoData {
}
