package com.peltenor.mobileclient.model;

/**
 * The payload of a receipt preview; the screen reads nothing from it.
 */
public class ShouJudata {
}
