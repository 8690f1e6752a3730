/*
 * Describes one maintenance part: an id, a name, a count held as text, a unit price, a labour
 * charge, integer type and level codes and a free-text remark. It also owns a product list that
 * starts empty. Id and level can be set but are not readable through this class.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintainCompontModel implements Serializable {

	private String componentId;

	private String componentName;

	/**
	 * Held as a String, unlike the price and labour fields, so any arithmetic with it needs
	 * parsing by the caller.
	 */
	private String componentNum;

	private double componentPrice;

	/**
	 * Set independently of componentPrice; nothing here adds the two into a total.
	 */
	private double hourPayment;

	/**
	 * A plain int code whose values this class does not define; any int is accepted.
	 */
	private int maintainType;

	private int maintainLevel;

	private String remark;

	private List<ProductModel> productModel = new ArrayList<ProductModel>();

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentNum() {
		return componentNum;
	}

	public void setComponentNum(String componentNum) {
		this.componentNum = componentNum;
	}

	public double getComponentPrice() {
		return componentPrice;
	}

	public void setComponentPrice(double componentPrice) {
		this.componentPrice = componentPrice;
	}

	public double getHourPayment() {
		return hourPayment;
	}

	public void setHourPayment(double hourPayment) {
		this.hourPayment = hourPayment;
	}

	public int getMaintainType() {
		return maintainType;
	}

	public void setMaintainType(int maintainType) {
		this.maintainType = maintainType;
	}

	public void setMaintainLevel(int maintainLevel) {
		this.maintainLevel = maintainLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
