/*
 * Gathers the data for one order: payment route and state codes, money amounts, order number and
 * dates, used points, freight, product count, the product list, delivery address, quotation
 * details and logistics. Object fields start as fresh empty instances, so their getters return
 * non-null unless a setter stores null; discount starts at 1. The amounts are stored separately,
 * and nothing here derives needPayMoney from orderMoney, freight, points or discount, so callers
 * must keep them consistent.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderModel implements Serializable {

	/**
	 * An int code that this class can only write; it does not define which values are valid.
	 */
	private int paymentRoute;

	private double orderMoney;

	private double needPayMoney;

	private String orderNum;

	/**
	 * Dates are kept as Strings in whatever format callers supply; nothing here parses or compares
	 * them.
	 */
	private String orderDate;

	private String payedDate;

	private String payedTableOrderId;

	private int orderState;

	private int usedPoints;

	private double expressFreight;

	/**
	 * Set by callers and never recomputed from productModels, so it can differ from the list's
	 * actual contents.
	 */
	private int totalProductNum;

	private List<ProductModel> productModels = new ArrayList<ProductModel>();

	private PersonalAddressModel addressModel = new PersonalAddressModel();

	private QuotationDetailModel quotationDetailModel = new QuotationDetailModel();
	
	private QuotationsModel quotationsModel = new QuotationsModel();
	
	// 折扣
	private double discount = 1;

	/**
	 * Has no setter, so the instance created here stays for the object's lifetime and callers fill
	 * it through getLogisticsModel.
	 */
	private LogisticsModel logisticsModel = new LogisticsModel();

	public double getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(double orderMoney) {
		this.orderMoney = orderMoney;
	}

	public double getExpressFreight() {
		return expressFreight;
	}

	public void setExpressFreight(double expressFreight) {
		this.expressFreight = expressFreight;
	}

	public void setPaymentRoute(int paymentRoute) {
		this.paymentRoute = paymentRoute;
	}

	public List<ProductModel> getProductModels() {
		return productModels;
	}

	/**
	 * Replaces the list reference, so a list obtained earlier from getProductModels is no longer
	 * the one this order holds.
	 */
	public void setProductModels(List<ProductModel> productModels) {
		this.productModels = productModels;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public PersonalAddressModel getAddressModel() {
		return addressModel;
	}

	public void setAddressModel(PersonalAddressModel addressModel) {
		this.addressModel = addressModel;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getPayedTableOrderId() {
		return payedTableOrderId;
	}

	public void setPayedTableOrderId(String payedTableOrderId) {
		this.payedTableOrderId = payedTableOrderId;
	}

	public void setPayedDate(String payedDate) {
		this.payedDate = payedDate;
	}

	public LogisticsModel getLogisticsModel() {
		return logisticsModel;
	}

	public int getUsedPoints() {
		return usedPoints;
	}

	public void setUsedPoints(int usedPoints) {
		this.usedPoints = usedPoints;
	}

	public double getNeedPayMoney() {
		return needPayMoney;
	}

	public void setNeedPayMoney(double needPayMoney) {
		this.needPayMoney = needPayMoney;
	}

	public int getTotalProductNum() {
		return totalProductNum;
	}

	public void setTotalProductNum(int totalProductNum) {
		this.totalProductNum = totalProductNum;
	}

	public QuotationDetailModel getQuotationDetailModel() {
		return quotationDetailModel;
	}

	public void setQuotationDetailModel(QuotationDetailModel quotationDetailModel) {
		this.quotationDetailModel = quotationDetailModel;
	}
	
	public QuotationsModel getQuotationsModel() {
		return quotationsModel;
	}

	public void setQuotationsModel(QuotationsModel quotationsModel) {
		this.quotationsModel = quotationsModel;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

}
