// Stand-in for Baidu location's Poi (the location service cannot be had here): a place near a fix.
package com.baidu.location;

public class Poi {

	private final String id;
	private final String name;
	private final double rank;

	public Poi(String id, String name, double rank) {
		this.id = id;
		this.name = name;
		this.rank = rank;
	}

	public String getName() {
		return name;
	}
}
