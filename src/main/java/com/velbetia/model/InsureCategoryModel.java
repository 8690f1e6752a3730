/*
 * Holds one insurance coverage line for a quotation: two ids, two category levels, data for the
 * second level, a premium, two deductible flags and a discount. The seven-argument constructor
 * fills every field except isDeductibleDisplay and discount, and neither has a setter, so both
 * stay 0; the no-argument constructor leaves all fields at their defaults. After construction only
 * the second category, its data and the premium can be changed.
 */
package com.velbetia.model;

import java.io.Serializable;

public class InsureCategoryModel implements Serializable {

	private String insureCategoryQuotationId;
	private String insureCategoryId;
	private String firstCategory;
	private String secondCategory;
	private String secondCategoryData;
	private double perPremium;

	/**
	 * Stored as an int rather than a boolean; nothing in this class limits it to 0 or 1.
	 */
	private int isDeductible;
	private int isDeductibleDisplay;

	private double discount;

	public InsureCategoryModel() {

	}

	public InsureCategoryModel(String insureCategoryQuotationId,
			String insureCategoryId, String firstCategory,
			String secondCategory, String secondCategoryData,
			double perPremium, int isDeductible) {
		this.insureCategoryQuotationId = insureCategoryQuotationId;
		this.insureCategoryId = insureCategoryId;
		this.firstCategory = firstCategory;
		this.secondCategory = secondCategory;
		this.secondCategoryData = secondCategoryData;
		this.perPremium = perPremium;
		this.isDeductible = isDeductible;
	}

	public String getFirstCategory() {
		return firstCategory;
	}

	public String getSecondCategory() {
		return secondCategory;
	}

	public void setSecondCategory(String secondCategory) {
		this.secondCategory = secondCategory;
	}

	public String getSecondCategoryData() {
		return secondCategoryData;
	}

	public void setSecondCategoryData(String secondCategoryData) {
		this.secondCategoryData = secondCategoryData;
	}

	public double getPerPremium() {
		return perPremium;
	}

	public void setPerPremium(double perPremium) {
		this.perPremium = perPremium;
	}

	/**
	 * Prints all nine fields, including the ids and flags that have no getter, so it is the only
	 * method here that exposes them.
	 */
	@Override
	public String toString() {
		return "InsureCategoryModel [insureCategoryQuotationId="
				+ insureCategoryQuotationId + ", insureCategoryId="
				+ insureCategoryId + ", firstCategory=" + firstCategory
				+ ", secondCategory=" + secondCategory
				+ ", secondCategoryData=" + secondCategoryData
				+ ", perPremium=" + perPremium + ", isDeductible="
				+ isDeductible + ", isDeductibleDisplay="
				+ isDeductibleDisplay + ", discount=" + discount + "]";
	}

}
