/*
 * Holds one supplier's car-insurance quote inside a QuotationDetailModel: supplier identity and
 * icon path, total premium, effective date, a state of 0 for failure or 1 for success with its
 * failure reason, and the per-category breakdown. Premium and effective date are set only through
 * the constructor and have no getters, so they surface only through toString.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: QuotationsModel.java
 * @Description: 报价 model
 */
public class QuotationsModel implements Serializable {
	/** 保险供应商ID */
	private String insureSupplierId;
	/** 保险供应商名称 */
	private String supplierName;
	/** 保险供应商标识路径 */
	private String supplierIconUrl;
	/** 供应商省份 */
	private String supplierProvince;
	/** 车险总报价 */
	private double totalPremium;
	/** 报价生效日期 */
	private String quotationEffectiveDate;
	/** 报价状态(0报价失败，1报价完成) */
	private int quotationState;
	/** 报价失败原因 */
	private String failureReason;
	/** 报价明细 list */
    private List<InsureCategoryModel> insureCategorysList;
    
    /** 构造 */
	public QuotationsModel() {
		super();
	}
	/**
	 * @param insureSupplierId 保险供应商ID
	 * @param supplierName 保险供应商名称
	 * @param supplierIconUrl 保险供应商标识路径
	 * @param totalPremium 车险总报价
	 * @param quotationEffectiveDate 报价生效日期
	 * @param quotationState 报价状态(0报价失败，1报价完成)
	 * @param failureReason 报价失败原因
	 * @param insureCategorysList 报价明细
	 */
	public QuotationsModel(String insureSupplierId, String supplierName,
			String supplierIconUrl, Double totalPremium, String quotationEffectiveDate,
			int quotationState, String failureReason,
			List<InsureCategoryModel> insureCategorysList) {
		super();
		this.insureSupplierId = insureSupplierId;
		this.supplierName = supplierName;
		this.supplierIconUrl = supplierIconUrl;
		// totalPremium arrives as a boxed Double and is unboxed into the primitive field, so
		// passing null throws a NullPointerException here.
		this.totalPremium = totalPremium;
		this.quotationEffectiveDate = quotationEffectiveDate;
		this.quotationState = quotationState;
		this.failureReason = failureReason;
		// The category list is kept by reference, not copied.
		this.insureCategorysList = insureCategorysList;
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
	 * Read together with getFailureReason: per the field's comment, 0 marks a failed quote whose
	 * reason is in failureReason, and 1 a finished one.
	 */
	public int getQuotationState() {
		return quotationState;
	}
	public String getFailureReason() {
		return failureReason;
	}
	public List<InsureCategoryModel> getInsureCategorysList() {
		return insureCategorysList;
	}
	/**
	 * Province is not part of the constructor and has no getter; it is only set here and is left
	 * out of toString.
	 */
	public void setSupplierProvince(String supplierProvince) {
		this.supplierProvince = supplierProvince;
	}
	@Override
	public String toString() {
		return "QuotationsModle [insureSupplierId=" + insureSupplierId
				+ ", supplierName=" + supplierName + ", supplierIconUrl="
				+ supplierIconUrl + ", totalPremium=" + totalPremium
				+ ", quotationEffectiveDate=" + quotationEffectiveDate
				+ ", quotationState=" + quotationState + ", failureReason="
				+ failureReason + ", insureCategorysList="
				+ insureCategorysList + "]";
	}
    
}
