package com.peltenor.mobileclient.model;

/**
 * The mailbox last used for sending invoices; nothing reads its fields yet.
 */
public class DefaultMailData {
}
