/*
 * Serializable maintenance shop with a name, a reference price that can only be set here, and a
 * list of kinds that starts empty when the object is created.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保养商家（4S店、品牌店、自家店、连锁店）：参考价格及各项目
 */
public class MaintainCompanyModel implements Serializable {
	private String companyName;
	private double referencePrice;
	private List<MaintainKindModel> kindList = new ArrayList<MaintainKindModel>();

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setReferencePrice(double referencePrice) {
		this.referencePrice = referencePrice;
	}

	/**
	 * Returns the live list, so callers add kinds through it; the list is never null, because it
	 * is created with the object and has no setter.
	 */
	public List<MaintainKindModel> getKindList() {
		return kindList;
	}
}
