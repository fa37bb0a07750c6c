package com.peltenor.mobileclient.model;

/**
 * A card of the withdrawal card list; nothing reads its fields yet.
 */
public class TiXianBankListData {
}
