/*
 * Describes one insurance category with its name, second-level name, the list of coverage options
 * and two ints. The constructor creates an empty option list and starts isDeductible at -1. No
 * setter exists for the list, so callers fill it through getCategoryDataModels.
 * setSecondCategoryNum turns a second-level name into a fixed order number from 1 to 13.
 */
package com.velbetia.model;

import com.velbetia.util.StringUtils;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 
 * 功能描述：险种
 * 
 */
public class CarInsureCategoryModel implements Serializable{
	/** 险种名称 **/
	private String categoryName;
	/** 险种二级名称 **/
	private String secondCategoryName;
	/** 险种数据集合 **/
	private LinkedList<CarInsureCategoryDataModel> categoryDataModels;
	/** 价格和有无免赔 **/
	private int isDeductible;
	/** 二级别 **/
	private int secondCategoryNum;
	
	public CarInsureCategoryModel(){
		categoryDataModels = new LinkedList<CarInsureCategoryDataModel>();
		isDeductible = -1;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getSecondCategoryName() {
		return secondCategoryName;
	}
	public void setSecondCategoryName(String secondCategoryName) {
		this.secondCategoryName = secondCategoryName;
	}
	/**
	 * This returns the live field, so additions through the returned list change this model.
	 */
	public LinkedList<CarInsureCategoryDataModel> getCategoryDataModels() {
		return categoryDataModels;
	}

	public int getIsDeductible() {
		return isDeductible;
	}
	public void setIsDeductible(int isDeductible) {
		this.isDeductible = isDeductible;
	}
	public int getSecondCategoryNum() {
		return secondCategoryNum;
	}
	/**
	 * This takes the name, not the number. Every name is matched by equality except 车船税, which
	 * matches any name containing it, so "车船税（代缴）" gives 3. A name with no match keeps the
	 * previous number, which is 0 on a new object. A null name that gets past the first two checks
	 * throws NullPointerException at contains.
	 */
	public void setSecondCategoryNum(String secondCategoryName) {
		if(StringUtils.isEquals(secondCategoryName, "交强险分类")){
			this.secondCategoryNum = 1;
		}else if(StringUtils.isEquals(secondCategoryName, "交强险")){
			this.secondCategoryNum = 2;
		}else if(secondCategoryName.contains("车船税")){
			this.secondCategoryNum = 3;
		}else if(StringUtils.isEquals(secondCategoryName, "商业险分类")){
			this.secondCategoryNum = 4;
		}else if(StringUtils.isEquals(secondCategoryName, "车辆损失险")){
			this.secondCategoryNum = 5;
		}else if(StringUtils.isEquals(secondCategoryName, "第三者责任险")){
			this.secondCategoryNum = 6;
		}else if(StringUtils.isEquals(secondCategoryName, "司机责任险")){
			this.secondCategoryNum = 7;
		}else if(StringUtils.isEquals(secondCategoryName, "乘客责任险")){
			this.secondCategoryNum = 8;
		}else if(StringUtils.isEquals(secondCategoryName, "全车抢盗险")){
			this.secondCategoryNum = 9;
		}else if(StringUtils.isEquals(secondCategoryName, "车身划痕险")){
			this.secondCategoryNum = 10;
		}else if(StringUtils.isEquals(secondCategoryName, "涉水损失险")){
			this.secondCategoryNum = 11;
		}else if(StringUtils.isEquals(secondCategoryName, "自燃损失险")){
			this.secondCategoryNum = 12;
		}else if(StringUtils.isEquals(secondCategoryName, "玻璃单独破碎险")){
			this.secondCategoryNum = 13;
		}
	}
	
}
