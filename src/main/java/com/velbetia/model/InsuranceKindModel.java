/*
 * Serializable value object for one insurance kind in a price comparison, so it can be passed
 * through Intents or Bundles. The maintenance kind model extends it unchanged. The id and name
 * have setters only, while price, introduction and purchase flag have both a getter and a setter.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 功能描述：比价表中一家保险公司的一个险种（名称、参考价、是否购买）
 */
public class InsuranceKindModel implements Serializable {

	/** 险种标识 **/
	private String insuranceId;
	/** 险种名称 **/
	private String insuranceName;
	/** 参考价格 **/
	private double price;
	/** 险种介绍 **/
	private String intruduction;
	/** 0未购买，1已购买 **/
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
	public int getBuyType() {
		return buyType;
	}
	/**
	 * No range check is made, so any int is stored as given; 0 and 1 are the meanings named on the
	 * field.
	 */
	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}
}
