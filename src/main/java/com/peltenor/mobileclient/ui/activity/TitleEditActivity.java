package com.peltenor.mobileclient.ui.activity;

/**
 * 编辑发票抬头: the title named by "data" (with "isDefault") in the form of its type; the adding
 * screen does the work, given a title's id.
 */
public class TitleEditActivity extends AddInvoiceTitleActivity {
}
