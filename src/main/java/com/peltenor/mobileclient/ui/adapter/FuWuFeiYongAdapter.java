package com.peltenor.mobileclient.ui.adapter;

/**
 * The order lists' first adapter: the claim and withdrawal fragments still keep a field of this
 * type but show their orders through FuWuFeiYongChangeAdapter and never make one.
 */
public class FuWuFeiYongAdapter {
}
