package com.peltenor.mobileclient.model;

/**
 * The payload of a withdrawal; the screen reads nothing from it.
 */
public class TiXianData {
}
