package com.peltenor.mobileclient.model;

/**
 * The reply to signing out; the screen reads nothing from it.
 */
public class QuitData {
}
