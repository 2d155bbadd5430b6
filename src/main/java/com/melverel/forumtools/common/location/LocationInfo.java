/*
 * Mutable holder for one position fix: coordinates, address and city.
 */
package com.melverel.forumtools.common.location;

/**
 * 封装位置信息的容器
 */
public final class LocationInfo {

	private double longitude;
	private double latitude;
	private String address;
	private String city;

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	@Override
	public final String toString() {
		// Prints only the coordinates, longitude first, for example "{116.4,39.9}"; address and
		// city are left out.
		StringBuilder sb = new StringBuilder();
		sb.append("{").append(longitude).append(",").append(latitude)
				.append("}");
		return sb.toString();
	}
}
