package com.peltenor.mobileclient.model;

/**
 * The payload of granting the invoice collection of one platform; the screen reads nothing from it.
 */
public class AuthorizationSelect {
}
