// Stand-in for the Baidu Location SDK (not the real SDK): a position fix.
package com.baidu.location;

/**
 * Keeps only type, position, radius and city; the SDK's BDLocation also carries address, speed and
 * altitude.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61, TypeCacheLocation = 65, TypeOffLineLocation = 66, TypeNetWorkLocation = 161;

	private int locType;
	private double latitude, longitude;
	private float radius;
	private String city;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
