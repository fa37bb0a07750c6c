package com.peltenor.mobileclient.model;

/**
 * A row of the withdrawal record list; the adapter binds no fields.
 */
public class PayManagerListData {
}
