/*
 * Holds a base HTTP address with no trailing slash, so any path appended to it must begin with
 * one.
 */
package com.peltenor.bean;

public class UrlInterface {

	public static final String HTTP = "http://www.billing-service.example";

}
