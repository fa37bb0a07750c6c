/*
 * Carries one place, either a chosen address or a device fix, between the trip screens. It is
 * Serializable with a fixed version id, and Cloneable so a screen can copy a location before
 * editing it. Latitude and longitude are boxed Doubles that stay null until set, so unboxing them
 * without a check throws. The fix fields (locType, radius, speed, satellite, direction) keep their
 * default of zero when the place did not come from a fix.
 */
package com.peltenor.bean;

import java.io.Serializable;

/**
 * A place as the trip screens pass it around: where it is, its address and name, and, for a fix of
 * the device, how the fix was made.
 */
public class LocationBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	private String district;
	private String street;
	private Double latitude;
	private Double longitude;
	private String time;
	private int locType;
	private float radius;
	private String addStr;
	private float speed;
	private int satellite;
	private float direction;
	private String locName;
	private int operationers;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	/** The address. */
	public String getAddStr() {
		return addStr;
	}

	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getSatellite() {
		return satellite;
	}

	public void setSatellite(int satellite) {
		this.satellite = satellite;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	/** The place's name. */
	public String getLocName() {
		return locName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public int getOperationers() {
		return operationers;
	}

	public void setOperationers(int operationers) {
		this.operationers = operationers;
	}

	/**
	 * Shallow copy: the Strings and Doubles are shared, which causes no harm because they are
	 * immutable, and the primitive fields are copied.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen because the class implements Cloneable. Throwing AssertionError
			// keeps clone free of a checked exception.
			throw new AssertionError(e);
		}
	}
}
