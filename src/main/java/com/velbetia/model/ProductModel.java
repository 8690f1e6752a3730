/*
 * Serializable record for one product, carrying current and original prices, discount, quantity,
 * line total, cart id, selection flag, an attribute map and a review list. Category id, brand id
 * and the on-sale flag have setters only. The map and the list are created empty with the object,
 * as a LinkedHashMap and an ArrayList, both serializable.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品（商城商品、保养配件、购物车和订单中的商品）
 */
public class ProductModel implements Serializable {
	/** 商品ID */
	private String productId;
	/** 分类ID */
	private String categoryId;
	/** 品牌ID */
	private String productBrandId;
	/** 品牌名称 */
	private String productBrandName;
	/** 商品名称 */
	private String productName;
	/** 商品编号 */
	private String productCode;
	/** 商品描述 */
	private String productDescription;
	/** 产地 */
	private String originPlace;
	/** 商品图片 */
	private String productImgUrl;
	/** 商品展示图片，以 ; 分隔 */
	private String productTopShowImgUrls;
	/** 现价 */
	private double productPrice;
	/** 原价 */
	private double productOriginalPrice;
	/** 折扣（0~1） */
	private double productDiscount;
	/** 数量 */
	private int productNum;
	/** 小计（单价×数量） */
	private double perTotalPrice;
	/** 购物车记录ID */
	private String shoppingCartId;
	/** 是否在售 */
	private int isOnSale;
	/** 购物车中是否选中（默认选中，同购物车底部的“全选”） */
	private boolean isChecked = true;
	/** 商品属性（名称 → 值） */
	private Map<String, String> properties = new LinkedHashMap<String, String>();
	/** 商品评价 */
	private List<ProductCommentModel> commentModels = new ArrayList<ProductCommentModel>();

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setProductBrandId(String productBrandId) {
		this.productBrandId = productBrandId;
	}

	public String getProductBrandName() {
		return productBrandName;
	}

	public void setProductBrandName(String productBrandName) {
		this.productBrandName = productBrandName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getOriginPlace() {
		return originPlace;
	}

	public void setOriginPlace(String originPlace) {
		this.originPlace = originPlace;
	}

	public String getProductImgUrl() {
		return productImgUrl;
	}

	public void setProductImgUrl(String productImgUrl) {
		this.productImgUrl = productImgUrl;
	}

	/**
	 * One string holds every show image, separated by ';'; splitting 'a.jpg;b.jpg' gives two URLs.
	 */
	public String getProductTopShowImgUrls() {
		return productTopShowImgUrls;
	}

	public void setProductTopShowImgUrls(String productTopShowImgUrls) {
		this.productTopShowImgUrls = productTopShowImgUrls;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductOriginalPrice() {
		return productOriginalPrice;
	}

	public void setProductOriginalPrice(double productOriginalPrice) {
		this.productOriginalPrice = productOriginalPrice;
	}

	public double getProductDiscount() {
		return productDiscount;
	}

	/**
	 * Stored as given, with no range check; nothing here recomputes productPrice from it or from
	 * the original price.
	 */
	public void setProductDiscount(double productDiscount) {
		this.productDiscount = productDiscount;
	}

	public int getProductNum() {
		return productNum;
	}

	/**
	 * Changing the quantity does not update perTotalPrice; the caller has to set both.
	 */
	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public double getPerTotalPrice() {
		return perTotalPrice;
	}

	/**
	 * Not derived here. The caller computes price times quantity, for example 12.5 × 3 = 37.5, and
	 * sets it again whenever the quantity changes.
	 */
	public void setPerTotalPrice(double perTotalPrice) {
		this.perTotalPrice = perTotalPrice;
	}

	public String getShoppingCartId() {
		return shoppingCartId;
	}

	public void setShoppingCartId(String shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}

	public void setIsOnSale(int isOnSale) {
		this.isOnSale = isOnSale;
	}

	/**
	 * The getter is getIsChecked while the setter is setChecked; the field defaults to true, so a
	 * new cart item starts out selected.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Returns the live insertion-ordered map, so attributes come back in the order they were
	 * added, and any change made through it changes this product.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * Replaces the map instead of copying into it, so the insertion order holds only if the map
	 * passed in keeps it; passing null makes getProperties return null.
	 */
	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	/**
	 * Live list, created empty with the object and with no setter, so reviews are added through
	 * this getter.
	 */
	public List<ProductCommentModel> getCommentModels() {
		return commentModels;
	}
}
