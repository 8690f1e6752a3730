/*
 * Serializable shipping record for an order, with times kept as strings. Id, receipt time and
 * receipt flag have setters only; company, waybill number and delivery time have both a getter and
 * a setter.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 订单物流信息
 */
public class LogisticsModel implements Serializable {
	/** 物流记录ID */
	private String id;
	/** 物流公司 */
	private String logisticsName;
	/** 运单号 */
	private String logisticsNum;
	/** 发货时间 */
	private String deliveryTime;
	/** 收货时间 */
	private String receiveTime;
	/** 是否已确认收货 1是 0否 */
	private int receiveConfirmed;

	public void setId(String id) {
		this.id = id;
	}

	public String getLogisticsName() {
		return logisticsName;
	}

	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}

	public String getLogisticsNum() {
		return logisticsNum;
	}

	public void setLogisticsNum(String logisticsNum) {
		this.logisticsNum = logisticsNum;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * The value is stored unchecked; it defaults to 0, which the field comment reads as not
	 * confirmed.
	 */
	public void setReceiveConfirmed(int receiveConfirmed) {
		this.receiveConfirmed = receiveConfirmed;
	}
}
