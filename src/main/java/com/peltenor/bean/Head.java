/*
 * The parser fills this from the reply's "head" object; service stays null unless the reply sets
 * it.
 */
package com.peltenor.bean;

/**
 * The head of a reply (Root): only the service block.
 */
public class Head {

	private Service service;

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}
}
