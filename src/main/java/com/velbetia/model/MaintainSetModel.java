/*
 * Models a maintenance package: a name that also fixes its sort rank, a description, a product
 * list, a selection flag and a total price. After callers fill productModels through
 * getProductModels, setMaintainProductNum turns the oil product's total into container counts and
 * setSetTotalPrice sums price times count. Running setSetTotalPrice first prices the quantities
 * before adjustment. sortMaintainSet orders several sets by the ranks their names assigned.
 */
package com.velbetia.model;

import android.annotation.SuppressLint;

import com.velbetia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainSetModel implements Serializable {
	private String maintainSetId;

	private String maintainSetName;

	private int maintainSetNum;

	private String setDescription;

	private double setTotalPrice;

	private List<ProductModel> productModels = new ArrayList<ProductModel>();

	private boolean isSelected = false;

	public void setMaintainSetId(String maintainSetId) {
		this.maintainSetId = maintainSetId;
	}

	public String getMaintainSetName() {
		return maintainSetName;
	}

	public void setMaintainSetName(String maintainSetName) {
		this.maintainSetName = maintainSetName;
		// Four fixed names map to ranks 1 to 4 for sortMaintainSet; any other name leaves the rank
		// unchanged, which is 0 if it was never set, so such a set sorts ahead of the named ones.
		if (StringUtils.isEquals("4S店套餐", maintainSetName))
			setMaintainSetNum(1);
		else if (StringUtils.isEquals("推荐套餐", maintainSetName))
			setMaintainSetNum(2);
		else if (StringUtils.isEquals("高富帅套餐", maintainSetName))
			setMaintainSetNum(3);
		else if (StringUtils.isEquals("屌丝套餐", maintainSetName))
			setMaintainSetNum(4);
	}

	public List<ProductModel> getProductModels() {
		return productModels;
	}

	public String getSetDescription() {
		return setDescription;
	}

	public void setSetDescription(String setDescription) {
		this.setDescription = setDescription;
	}

	public double getSetTotalPrice() {
		return setTotalPrice;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getMaintainSetNum() {
		return maintainSetNum;
	}

	public void setMaintainSetNum(int maintainSetNum) {
		this.maintainSetNum = maintainSetNum;
	}

	/**
	 * Recomputes from the current list instead of taking an argument, so it must run again after
	 * products or counts change; e.g. 50.0 x 2 plus 30.0 x 1 gives 130.0, and an empty list gives
	 * 0.
	 */
	public void setSetTotalPrice() {
		double temp = 0d;
		for (ProductModel productModel : productModels) {
			temp += productModel.getProductPrice() * productModel.getProductNum();
		}
		this.setTotalPrice = temp;
	}

	/**
	 * Finds products whose name contains the oil keyword and whose count exceeds 1, and treats
	 * that count as a total to split across containers whose sizes come from the product's
	 * property values, such as "4L". With two different sizes it first fits as many large
	 * containers as possible, then fills the remainder with small ones: a total of 6 with sizes 4
	 * and 1 gives 1 large and 2 small. With one size, or two equal sizes, the count becomes total
	 * divided by size. A product whose count reaches 0 is removed from the list.
	 */
	@SuppressLint("UseSparseArrays") public void setMaintainProductNum() {
		List<Integer> tempNum = new ArrayList<Integer>();
		int tempProductNum = 0;// 机油总量
		int largeNum = 0;
		int smallNum = 0;
		int productIndex = 0;
		Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();
		for (ProductModel productModel : productModels) {
			if (productModel.getProductNum() > 1 && productModel.getProductName().contains("机油")) {// 车机油
				Map<String, String> properties = productModel.getProperties();
				for (Map.Entry<String, String> entry : properties.entrySet()) {
					// Integer.valueOf throws NumberFormatException unless the value is digits once
					// "L" and surrounding spaces are removed. tempMap is keyed by size, so a
					// repeated size keeps only the last product index.
					int property = Integer.valueOf(entry.getValue().replace("L", "").trim());
					tempNum.add(property);
					tempMap.put(property, productIndex);
				}
				// If several products qualify, the last one's count becomes the total, while sizes
				// from all of them build up in tempNum.
				tempProductNum = productModel.getProductNum();
			}
			productIndex++;
		}
		// Handles exactly two distinct sizes; with none, or with three or more, neither branch
		// runs and the list is left as it was.
		if (tempNum.size() == 2 && !tempNum.get(0).equals(tempNum.get(1))) {
			if (tempNum.get(0) > tempNum.get(1)) {
				largeNum = tempNum.get(0);
				smallNum = tempNum.get(1);
			} else if (tempNum.get(0) < tempNum.get(1)) {
				largeNum = tempNum.get(1);
				smallNum = tempNum.get(0);
			}
			int largeProductNum = tempProductNum / largeNum;
			// Integer division drops any leftover: a total of 7 with sizes 4 and 2 gives 1 large,
			// then (7 - 4) / 2 = 1 small, and 1 remains unassigned.
			int smallProductNum = (tempProductNum - largeProductNum * largeNum) / smallNum;
			// Both products are looked up before either removal, so removing one does not shift
			// the index used to find the other.
			ProductModel largeProduct = productModels.get(tempMap.get(largeNum));
			ProductModel smallProduct = productModels.get(tempMap.get(smallNum));
			if (largeProductNum > 0) {
				largeProduct.setProductNum(largeProductNum);
			} else {
				productModels.remove(largeProduct);
			}

			if (smallProductNum > 0) {
				smallProduct.setProductNum(smallProductNum);
			} else {
				productModels.remove(smallProduct);
			}
		} else if (tempNum.size() == 1 || (tempNum.size() == 2 && tempNum.get(0).equals(tempNum.get(1)))) {
			// Two equal sizes share one tempMap key and so point to one product; e.g. a total of 8
			// with size 4 gives 2.
			int productNum = tempProductNum / tempNum.get(0);
			productModels.get(tempMap.get(tempNum.get(0))).setProductNum(productNum);
			// The count is stored first, so a product removed here leaves the list holding 0.
			if (productNum == 0) {
				productModels.remove(productModels.get(tempMap.get(tempNum.get(0))));
			}
		}
	}

	public static void sortMaintainSet(List<MaintainSetModel> maintainSetModels) {
		Collections.sort(maintainSetModels, new Comparator<MaintainSetModel>() {
			@Override
			public int compare(MaintainSetModel lhs, MaintainSetModel rhs) {
				// Sorts ascending by rank; Collections.sort is stable, so sets with equal ranks
				// keep their relative order.
				return lhs.getMaintainSetNum() - rhs.getMaintainSetNum();
			}
		});
	}
}
