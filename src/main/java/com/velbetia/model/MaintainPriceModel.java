/*
 * Holds one row of a maintenance price breakdown as four strings for item, dosage, accessories and
 * cost. Every value, including the cost, is text, so sums or sorting by price must parse it first,
 * and nothing here checks the contents.
 */
package com.velbetia.model;

import java.io.Serializable;

public class MaintainPriceModel implements Serializable {

	private String priceItem;
	private String priceDosage;
	private String priceAccessories;
	private String priceCost;

	public String getPriceItem() {
		return priceItem;
	}

	public void setPriceItem(String priceItem) {
		this.priceItem = priceItem;
	}

	public String getPriceDosage() {
		return priceDosage;
	}

	public void setPriceDosage(String priceDosage) {
		this.priceDosage = priceDosage;
	}

	public String getPriceAccessories() {
		return priceAccessories;
	}

	public void setPriceAccessories(String priceAccessories) {
		this.priceAccessories = priceAccessories;
	}

	public String getPriceCost() {
		return priceCost;
	}

	public void setPriceCost(String priceCost) {
		this.priceCost = priceCost;
	}

}
