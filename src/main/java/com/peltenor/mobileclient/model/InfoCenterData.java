package com.peltenor.mobileclient.model;

/**
 * A message of the message centre (shown by its adapter).
 */
public class InfoCenterData {
}
