/*
 * Holds one insurer's reply to a quote: the insurer's id and name, the price as text, and a state
 * string for the asynchronous quoting step.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 
 * 功能描述：保险公司报价信息 
 * 
 */
public class CarInsureSuppliersPriceModel implements Serializable{
	/** 保险公司id **/
	private String insureSupplierId;
	/** 保险公司名称 **/
	private String insureSupplierName;
	/** 保险公司报价 **/
	private String insureSupplierPrice;
	/** 异步状态 **/
	private String insureSupplierState;
	
	/**
	 * The id has a setter but no getter in this class, so it is only written here.
	 */
	public void setInsureSupplierId(String insureSupplierId) {
		this.insureSupplierId = insureSupplierId;
	}
	public String getInsureSupplierName() {
		return insureSupplierName;
	}
	public void setInsureSupplierName(String insureSupplierName) {
		this.insureSupplierName = insureSupplierName;
	}
	/**
	 * The price stays text, so callers must parse it before comparing or summing it.
	 */
	public String getInsureSupplierPrice() {
		return insureSupplierPrice;
	}
	public void setInsureSupplierPrice(String insureSupplierPrice) {
		this.insureSupplierPrice = insureSupplierPrice;
	}
	public String getInsureSupplierState() {
		return insureSupplierState;
	}
	public void setInsureSupplierState(String insureSupplierState) {
		this.insureSupplierState = insureSupplierState;
	}
	
}
