/*
 * Holds an insurer's name, a reference price and a list of insurance kinds. Name and price can
 * only be written here, while the kind list starts empty and is filled through the list returned
 * by getKindList.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsuranceCompanyModel implements Serializable {

	private String companyName;

	private double referencePrice;

	private List<InsuranceKindModel> kindList = new ArrayList<InsuranceKindModel>();

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setReferencePrice(double referencePrice) {
		this.referencePrice = referencePrice;
	}

	public List<InsuranceKindModel> getKindList() {
		return kindList;
	}
}
