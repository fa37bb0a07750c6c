package com.peltenor.mobileclient.model;

/**
 * The reply to confirming the companies that pay the user.
 */
public class SureCompanyData extends HttpResultNoData {
}
