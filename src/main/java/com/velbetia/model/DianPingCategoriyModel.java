/*
 * Describes one top-level listing category by its name, a numeric code and a list of subcategory
 * names. The code is not derived when the name is stored: setOneCategoryNum must be called
 * separately and given the name to map.
 */
package com.velbetia.model;

import com.velbetia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class DianPingCategoriyModel implements Serializable {

	private String category_name;
	/**
	 * Stays 0 until setOneCategoryNum receives a recognised name, because no setter takes an int
	 * directly.
	 */
	private int oneCategoryNum;
	private List<String> subcategories;

	public int getOneCategoryNum() {
		return oneCategoryNum;
	}

	/**
	 * Checks the argument, not the stored category_name, against fourteen fixed names in turn and
	 * stores 1 to 14 for the first match; e.g. the fourth name stores 4. A name matching none
	 * leaves the previous value in place.
	 */
	public void setOneCategoryNum(String category_name) {
		if (StringUtils.isEquals(category_name, "美食"))
			this.oneCategoryNum = 1;
		else if (StringUtils.isEquals(category_name, "电影"))
			this.oneCategoryNum = 2;
		else if (StringUtils.isEquals(category_name, "休闲娱乐"))
			this.oneCategoryNum = 3;
		else if (StringUtils.isEquals(category_name, "酒店"))
			this.oneCategoryNum = 4;
		else if (StringUtils.isEquals(category_name, "运动健身"))
			this.oneCategoryNum = 5;
		else if (StringUtils.isEquals(category_name, "生活服务"))
			this.oneCategoryNum = 6;
		else if (StringUtils.isEquals(category_name, "旅游"))
			this.oneCategoryNum = 7;
		else if (StringUtils.isEquals(category_name, "购物"))
			this.oneCategoryNum = 8;
		else if (StringUtils.isEquals(category_name, "爱车"))
			this.oneCategoryNum = 9;
		else if (StringUtils.isEquals(category_name, "家装"))
			this.oneCategoryNum = 10;
		else if (StringUtils.isEquals(category_name, "亲子"))
			this.oneCategoryNum = 11;
		else if (StringUtils.isEquals(category_name, "精品购"))
			this.oneCategoryNum = 12;
		else if (StringUtils.isEquals(category_name, "丽人"))
			this.oneCategoryNum = 13;
		else if (StringUtils.isEquals(category_name, "结婚"))
			this.oneCategoryNum = 14;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public List<String> getSubcategories() {
		return subcategories;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getSubcategories.
	 */
	public void setSubcategories(List<String> subcategories) {
		this.subcategories = subcategories;
	}

}
