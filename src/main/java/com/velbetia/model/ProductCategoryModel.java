/*
 * Accessory category with an id, a name, an image URL and an int count, starting at 0, that is
 * used only for ordering.
 */
package com.velbetia.model;

/**
 * 配件分类。categoryCount 大的排在前面（商城页把常用分类设为 1000）；排序是稳定的，同数的保持原顺序。
 */
public class ProductCategoryModel implements Comparable<ProductCategoryModel> {

	private String categoryId;
	private String categoryName;
	private String imageUrl;
	private int categoryCount = 0;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	@Override
	public int compareTo(ProductCategoryModel another) {
		// The arguments are reversed so that larger counts sort first. For example, with this
		// count 3 and the other 1000, Integer.compare(1000, 3) is positive, so 3 sorts after 1000.
		// Equal counts return 0, so a stable sort such as Collections.sort keeps their original
		// order.
		return Integer.compare(another.categoryCount, categoryCount);
	}
}
