package com.peltenor.mobileclient.model;

/**
 * A bound phone number of the account; nothing reads its fields yet.
 */
public class ConnectPhoneData {
}
