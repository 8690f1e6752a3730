/*
 * Holds the short form of a car-maintenance supplier used in lists: its id, name, address, logo
 * and a numeric cost. The id setter adds a prefix, so the stored id differs from the one passed
 * in.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 
 * 功能描述：汽车保养供应商简略信息
 * 
 */
public class CarMaintainSuppliersInfoModel implements Serializable{
	/** 汽车保养供应商id **/
	private String carMaintainSuppliersId;
	/** 汽车保养供应商名称 **/
	private String carMaintainSuppliersName;
	/** 汽车保养供应商地址 **/
	private String carMaintainSuppliersAddress;
	/** 汽车保养供应商报价 **/
	private double carMaintainSuppliersCost;
	/** 汽车保养供应商logo **/
	private String carMaintainSuppliersIcon;
	
	public String getCarMaintainSuppliersId() {
		return carMaintainSuppliersId;
	}
	// 保存时在id前加"@"前缀
	public void setCarMaintainSuppliersId(String carMaintainSuppliersId) {
		// Example: passing "25" stores "@25", and the getter returns "@25". An id that already has
		// the prefix gains a second one, and null becomes "@null" through string concatenation.
		this.carMaintainSuppliersId = "@" + carMaintainSuppliersId;
	}
	public String getCarMaintainSuppliersName() {
		return carMaintainSuppliersName;
	}
	public void setCarMaintainSuppliersName(String carMaintainSuppliersName) {
		this.carMaintainSuppliersName = carMaintainSuppliersName;
	}
	public String getCarMaintainSuppliersAddress() {
		return carMaintainSuppliersAddress;
	}
	public void setCarMaintainSuppliersAddress(String carMaintainSuppliersAddress) {
		this.carMaintainSuppliersAddress = carMaintainSuppliersAddress;
	}
	public double getCarMaintainSuppliersCost() {
		return carMaintainSuppliersCost;
	}
	/**
	 * The cost is a double, so suppliers can be sorted or compared by price without parsing. An
	 * unset cost reads as 0.0.
	 */
	public void setCarMaintainSuppliersCost(double carMaintainSuppliersCost) {
		this.carMaintainSuppliersCost = carMaintainSuppliersCost;
	}
	public String getCarMaintainSuppliersIcon() {
		return carMaintainSuppliersIcon;
	}
	public void setCarMaintainSuppliersIcon(String carMaintainSuppliersIcon) {
		this.carMaintainSuppliersIcon = carMaintainSuppliersIcon;
	}
	
}
