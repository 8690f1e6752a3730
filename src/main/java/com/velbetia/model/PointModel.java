/*
 * Describes a place by name, address, city, district and a latitude and longitude pair, and serves
 * as one row of search history for PointModelDao. The id can only be written: PointModelDao fills
 * it from the row's _id on load, while points built for insertion leave it null.
 */
package com.velbetia.model;

import java.io.Serializable;

public class PointModel implements Serializable {

	private Integer id;

	private String pointName;

	private String pointAddress;

	private String pointCity;

	private String pointDistrict;

	/**
	 * Plain doubles with no range check; they read 0.0 if never set.
	 */
	private double pointLat;

	private double pointLng;

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getPointAddress() {
		return pointAddress;
	}

	public void setPointAddress(String pointAddress) {
		this.pointAddress = pointAddress;
	}

	public String getPointCity() {
		return pointCity;
	}

	public void setPointCity(String pointCity) {
		this.pointCity = pointCity;
	}

	public String getPointDistrict() {
		return pointDistrict;
	}

	public void setPointDistrict(String pointDistrict) {
		this.pointDistrict = pointDistrict;
	}

	public double getPointLng() {
		return pointLng;
	}

	public void setPointLng(double pointLng) {
		this.pointLng = pointLng;
	}

	public double getPointLat() {
		return pointLat;
	}

	public void setPointLat(double pointLat) {
		this.pointLat = pointLat;
	}

}
