package com.velbetia.model;

import java.io.Serializable;

/**
 * @ClassName: ProductOrderTrackingModel.java
 * @Description: 保单跟踪记录 model
 */
public class ProductOrderTrackingModel implements Serializable {
	/** 保单跟踪Log */
	private String OrderTrackingInfo;
	/** 跟踪时间 */
	private String OrderTrackingTime;
	/**
	 * 构造
	 * @param orderTrackingInfo 保单跟踪Log
	 * @param orderTrackingTime 跟踪时间
	 */
	public ProductOrderTrackingModel(String orderTrackingInfo, String orderTrackingTime) {
		// Both values are stored as given, with no null or format check; with no setters they stay
		// fixed after construction.
		OrderTrackingInfo = orderTrackingInfo;
		OrderTrackingTime = orderTrackingTime;
	}
	/**
	 * 获取保单跟踪Log
	 * @return OrderTrackingInfo
	 */
	public String getOrderTrackingInfo() {
		return OrderTrackingInfo;
	}
	/**
	 * 获取跟踪时间
	 * @return OrderTrackingTime
	 */
	public String getOrderTrackingTime() {
		return OrderTrackingTime;
	}

	
}
