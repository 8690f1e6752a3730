/*
 * Holds one personal car-insurance quote request: its id, the applicant's name, the plate number,
 * the submit time as text, and the list of prices insurers gave for it.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：个人车险报价
 * 
 */
public class CarInsurePersonalQuotationsModel implements Serializable{
	/** 个人报价id **/
	private String insureQuotationId;
	/** 投保人姓名 **/
	private String insureName;
	/** 车牌号 **/
	private String insureNumberPlate;
	/** 提交时间 **/
	private String insureSubmitTime;
	/** 保险公司报价信息 **/
	private List<CarInsureSuppliersPriceModel> SuppliersPriceModel;
	
	/**
	 * The list starts empty, so getSuppliersPriceModel returns a usable list unless a setter later
	 * passes null.
	 */
	public CarInsurePersonalQuotationsModel(){
		SuppliersPriceModel = new ArrayList<CarInsureSuppliersPriceModel>();
	}
	
	public String getInsureQuotationId() {
		return insureQuotationId;
	}
	public void setInsureQuotationId(String insureQuotationId) {
		this.insureQuotationId = insureQuotationId;
	}
	/**
	 * The name can be written but has no getter in this class.
	 */
	public void setInsureName(String insureName) {
		this.insureName = insureName;
	}
	public String getInsureNumberPlate() {
		return insureNumberPlate;
	}
	public void setInsureNumberPlate(String insureNumberPlate) {
		this.insureNumberPlate = insureNumberPlate;
	}
	public String getInsureSubmitTime() {
		return insureSubmitTime;
	}
	public void setInsureSubmitTime(String insureSubmitTime) {
		this.insureSubmitTime = insureSubmitTime;
	}
	public List<CarInsureSuppliersPriceModel> getSuppliersPriceModel() {
		return SuppliersPriceModel;
	}
	/**
	 * This keeps the caller's list reference rather than copying entries, so later changes to that
	 * list show up here.
	 */
	public void setSuppliersPriceModel(
			List<CarInsureSuppliersPriceModel> suppliersPriceModel) {
		SuppliersPriceModel = suppliersPriceModel;
	}
}
