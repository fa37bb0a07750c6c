package com.peltenor.mobileclient.model;

/**
 * A page of the invoice filter search, shaped as the other list pages.
 */
public class PageSearchDTO<T> extends PageDTO<T> {
}
