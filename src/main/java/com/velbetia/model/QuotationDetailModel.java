/*
 * Holds one quote request together with its per-supplier results as a serializable bean: the
 * header fields identify the request, the car and the person, and quotationsList carries one
 * QuotationsModel per supplier. Creation time and the completeness flag can only be given through
 * the full constructor, since neither has a setter.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: QuotationDetailModel.java
 * @Description: 报价及报价详情 model
 */
public class QuotationDetailModel implements Serializable {
	/** 生成报价编号 */
	private String quotationId;
	/** 报价人用户ID */
	private String insuredUserId;
	/** 车牌号 */
	private String carNumberPlate;
	/** 开票人姓名 */
	private String insuredUserName;
	/** 报价生成时间 */
	private String quotationCreateTime;
	/** 是否所有金额类型全部计算完成 */
	private int isQuotationComplete;
	/** 报价明细 list */
	private List<QuotationsModel> quotationsList;

	/** 构造 */
	public QuotationDetailModel() {
		super();
	}

	/**
	 * @param quotationId 生成报价编号
	 * @param insuredUserId 报价人用户ID 
	 * @param carNumberPlate 车牌号
	 * @param insuredUserName 开票人姓名
	 * @param quotationCreateTime 报价生成时间
	 * @param isQuotationComplete 是否所有金额类型全部计算完成
	 * @param quotationsList 报价明细 list
	 */
	public QuotationDetailModel(String quotationId, String insuredUserId,
			String carNumberPlate, String insuredUserName,
			String quotationCreateTime, int isQuotationComplete,
			List<QuotationsModel> quotationsList) {
		super();
		this.quotationId = quotationId;
		this.insuredUserId = insuredUserId;
		this.carNumberPlate = carNumberPlate;
		this.insuredUserName = insuredUserName;
		this.quotationCreateTime = quotationCreateTime;
		this.isQuotationComplete = isQuotationComplete;
		// The list reference is stored as given, so later changes to the caller's list show up
		// here, and it may be null.
		this.quotationsList = quotationsList;
	}

	public String getQuotationId() {
		return quotationId;
	}

	public void setQuotationId(String quotationId) {
		this.quotationId = quotationId;
	}

	public String getInsuredUserId() {
		return insuredUserId;
	}

	public void setInsuredUserId(String insuredUserId) {
		this.insuredUserId = insuredUserId;
	}

	public String getCarNumberPlate() {
		return carNumberPlate;
	}

	public void setCarNumberPlate(String carNumberPlate) {
		this.carNumberPlate = carNumberPlate;
	}

	public String getInsuredUserName() {
		return insuredUserName;
	}

	public void setInsuredUserName(String insuredUserName) {
		this.insuredUserName = insuredUserName;
	}

	public String getQuotationCreateTime() {
		return quotationCreateTime;
	}

	/**
	 * An int flag rather than a boolean; the shown code puts no range on it, so callers decide
	 * which values mean complete.
	 */
	public int getIsQuotationComplete() {
		return isQuotationComplete;
	}

	public List<QuotationsModel> getQuotationsList() {
		return quotationsList;
	}

	@Override
	public String toString() {
		// Prints the nested list through each QuotationsModel's own toString, so the output grows
		// with the number of suppliers.
		return "QuotationDetailModle [quotationId=" + quotationId
				+ ", insuredUserId=" + insuredUserId + ", carNumberPlate="
				+ carNumberPlate + ", insuredUserName=" + insuredUserName
				+ ", quotationCreateTime=" + quotationCreateTime
				+ ", isQuotationComplete=" + isQuotationComplete
				+ ", quotationsList=" + quotationsList + "]";
	}

}
