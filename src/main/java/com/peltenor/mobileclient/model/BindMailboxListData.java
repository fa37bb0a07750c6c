package com.peltenor.mobileclient.model;

/**
 * A bound mailbox of the account; nothing reads its fields yet.
 */
public class BindMailboxListData {
}
