/*
 * Holds one insurer a user can pick: its id, name, logo URL, province, and a checked flag that the
 * constructor sets to false.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 
 * 功能描述：保险公司信息 
 * 
 */
public class CarInsureSuppliersInfoModel implements Serializable{
	/** 供应商id **/
	private String insureSupplierId;
	/** 供应商名称 **/
	private String supplierName;
	/** 供应商logo链接 **/
	private String supplierIconUrl;
	/** 供应商所在省份 **/
	private String supplierProvince;
	/** 是否选中 **/
	private boolean isChecked;
	
	public CarInsureSuppliersInfoModel(){
		isChecked = false;
	}
	
	public String getInsureSupplierId() {
		return insureSupplierId;
	}
	public void setInsureSupplierId(String insureSupplierId) {
		this.insureSupplierId = insureSupplierId;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public String getSupplierIconUrl() {
		return supplierIconUrl;
	}
	public void setSupplierIconUrl(String supplierIconUrl) {
		this.supplierIconUrl = supplierIconUrl;
	}
	/**
	 * The province can be written but has no getter in this class.
	 */
	public void setSupplierProvince(String supplierProvince) {
		this.supplierProvince = supplierProvince;
	}
	/**
	 * The flag is read with getIsChecked but written with setChecked, so code that pairs accessors
	 * by name must use these exact names.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
