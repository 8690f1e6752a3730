/*
 * Holds the full record of one car-maintenance supplier, all as strings: id, name, logo, address,
 * contact person, longitude and latitude, landline and mobile numbers, messaging id, email,
 * maintenance price, service type and service time. Several fields have setters but no getters
 * here, so they can be filled but not read back through this class: the id, contact, messaging id,
 * email, service type and time. The coordinates and the price stay text, so any numeric use needs
 * parsing by the caller.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 
 * 功能描述：汽车保养供应商详细信息 
 * 
 */
public class CarMaintainSuppliersDetailModel implements Serializable{
	/** 供应商id **/
	private String maintainSuppliersId;
	/** 供应商名称 **/
	private String maintainSuppliersName;
	/** 供应商logo **/
	private String maintainSuppliersIcon;
	/** 供应商地址 **/
	private String maintainSuppliersAddress;
	/** 供应商联系人 **/
	private String maintainSuppliersContacts;
	/** 供应商经度 **/
	private String maintainSuppliersLongitude;
	/** 供应商纬度 **/
	private String maintainSuppliersLatitude;
	/** 供应商固定电话 **/
	private String maintainSuppliersFixedLine;
	/** 供应商手机号码 **/
	private String maintainSuppliersMobilePhone;
	/** 供应商微信 **/
	private String maintainSuppliersMicroSignal;
	/** 供应商邮箱 **/
	private String maintainSuppliersMailbox;
	/** 保养报价 **/
	private String maintenancePrice;
	/** 服务类型 **/
	private String moperator;
	/** 服务时间 **/
	private String mtransactTime;
	
	/**
	 * Unlike the short supplier model, this setter stores the id exactly as given, with no prefix
	 * added.
	 */
	public void setMaintainSuppliersId(String maintainSuppliersId) {
		this.maintainSuppliersId = maintainSuppliersId;
	}

	public String getMaintainSuppliersName() {
		return maintainSuppliersName;
	}

	public void setMaintainSuppliersName(String maintainSuppliersName) {
		this.maintainSuppliersName = maintainSuppliersName;
	}

	public String getMaintainSuppliersIcon() {
		return maintainSuppliersIcon;
	}

	public void setMaintainSuppliersIcon(String maintainSuppliersIcon) {
		this.maintainSuppliersIcon = maintainSuppliersIcon;
	}

	public String getMaintainSuppliersAddress() {
		return maintainSuppliersAddress;
	}

	public void setMaintainSuppliersAddress(String maintainSuppliersAddress) {
		this.maintainSuppliersAddress = maintainSuppliersAddress;
	}

	public void setMaintainSuppliersContacts(String maintainSuppliersContacts) {
		this.maintainSuppliersContacts = maintainSuppliersContacts;
	}

	/**
	 * Longitude is kept as text and must be parsed before any map or distance arithmetic. An empty
	 * or malformed string fails at that point, not here.
	 */
	public String getMaintainSuppliersLongitude() {
		return maintainSuppliersLongitude;
	}

	public void setMaintainSuppliersLongitude(String maintainSuppliersLongitude) {
		this.maintainSuppliersLongitude = maintainSuppliersLongitude;
	}

	/**
	 * Latitude follows the same rule as longitude: it is kept as given and parsed by the caller.
	 */
	public String getMaintainSuppliersLatitude() {
		return maintainSuppliersLatitude;
	}

	public void setMaintainSuppliersLatitude(String maintainSuppliersLatitude) {
		this.maintainSuppliersLatitude = maintainSuppliersLatitude;
	}

	public String getMaintainSuppliersFixedLine() {
		return maintainSuppliersFixedLine;
	}

	public void setMaintainSuppliersFixedLine(String maintainSuppliersFixedLine) {
		this.maintainSuppliersFixedLine = maintainSuppliersFixedLine;
	}

	public String getMaintainSuppliersMobilePhone() {
		return maintainSuppliersMobilePhone;
	}

	public void setMaintainSuppliersMobilePhone(String maintainSuppliersMobilePhone) {
		this.maintainSuppliersMobilePhone = maintainSuppliersMobilePhone;
	}

	public void setMaintainSuppliersMicroSignal(String maintainSuppliersMicroSignal) {
		this.maintainSuppliersMicroSignal = maintainSuppliersMicroSignal;
	}

	public void setMaintainSuppliersMailbox(String maintainSuppliersMailbox) {
		this.maintainSuppliersMailbox = maintainSuppliersMailbox;
	}

	/**
	 * The service type and time are write-only here, so they go out with the object but cannot be
	 * read through it.
	 */
	public void setMoperator(String moperator) {
		this.moperator = moperator;
	}

	public void setMtransactTime(String mtransactTime) {
		this.mtransactTime = mtransactTime;
	}


	public String getMaintenancePrice() {
		return maintenancePrice;
	}

	/**
	 * The price is text here, while the short supplier model keeps its cost as a double, so the
	 * two need converting before they are compared.
	 */
	public void setMaintenancePrice(String maintenancePrice) {
		this.maintenancePrice = maintenancePrice;
	}
	
}
