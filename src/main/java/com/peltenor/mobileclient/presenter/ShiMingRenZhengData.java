package com.peltenor.mobileclient.presenter;

/**
 * The payload of submitting the real-name details; the screens read nothing from it.
 */
public class ShiMingRenZhengData {
}
