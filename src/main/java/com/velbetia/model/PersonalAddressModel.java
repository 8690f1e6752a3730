/*
 * Serializable shipping address with id, area, region text, street address, post code, recipient,
 * mobile number, landline and a default flag; each field has a getter and a setter.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class PersonalAddressModel implements Serializable {
	/** 地址ID */
	private String addressId;
	/** 所在地区（省市区） */
	private String area;
	/** 地区显示文字 */
	private String region;
	/** 详细地址 */
	private String address;
	/** 邮编 */
	private String postCode;
	/** 收货人 */
	private String name;
	/** 手机号码 */
	private String phone;
	/** 固定电话 */
	private String telephone;
	/** 是否默认地址 1是 0否 */
	private int isDefault;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Returns the int flag, not a boolean: 1 marks the default address and 0 any other. The model
	 * itself holds no rule about how many addresses may be the default.
	 */
	public int getDefault() {
		return isDefault;
	}

	public void setDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
