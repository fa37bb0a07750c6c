/*
 * Holds one address with no setter. A reply without the field leaves it null, so check for null as
 * well.
 */
package com.peltenor.mobileclient.model;

/**
 * The mailbox invoices are sent to by default: the one last sent to, else a bound one; "" for
 * none.
 */
public class DefaultMailData {
    private String email;

    public String getEmail() {
        return email;
    }
}
