package com.peltenor.mobileclient.model;

/**
 * The payload of a token check; the screen reads nothing from it.
 */
public class CheckTokenData {
}
