/*
 * Holds one selectable coverage amount of an insurance category: its display text, its id, and an
 * int flag where 0 means no additional coverage option and any other value means there is one.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 
 * 功能描述：险种数据 
 * 
 */
public class CarInsureCategoryDataModel implements Serializable{
	/** 保额数据 **/
	private String categoryData;
	/** 保额标识 **/
	private String categoryDataId;
	/** 是否有无附加险 0无，非0有 **/
	private int isDeductibleDisplay;
	
	public String getCategoryDataId() {
		return categoryDataId;
	}
	public void setCategoryDataId(String categoryDataId) {
		this.categoryDataId = categoryDataId;
	}
	public String getCategoryData() {
		return categoryData;
	}
	public void setCategoryData(String categoryData) {
		this.categoryData = categoryData;
	}
	/**
	 * Callers should test this value against 0, not 1, since any non-zero value counts as present.
	 */
	public int getIsDeductibleDisplay() {
		return isDeductibleDisplay;
	}
	public void setIsDeductibleDisplay(int isDeductibleDisplay) {
		this.isDeductibleDisplay = isDeductibleDisplay;
	}
	
}
