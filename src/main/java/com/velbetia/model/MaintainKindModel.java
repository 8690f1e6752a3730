package com.velbetia.model;

import java.io.Serializable;

/**
 * 保养项目种类（机油、工时费等）在某一保养商家的价格和介绍
 */
public class MaintainKindModel implements Serializable {
	private String insuranceId;
	private String insuranceName;
	private double price;
	private String intruduction;
	private int buyType;

	public void setInsuranceId(String insuranceId) {
		this.insuranceId = insuranceId;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getIntruduction() {
		return intruduction;
	}

	public void setIntruduction(String intruduction) {
		this.intruduction = intruduction;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}
}
