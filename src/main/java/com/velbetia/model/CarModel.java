/*
 * Holds one car entry as fourteen plain string fields, grouped by name prefix into brand, series
 * and model, with a getter and a setter for each. No field is validated, trimmed or derived from
 * another, so ids and display values stay exactly as the code that builds the object supplies
 * them. Because it is Serializable, a whole instance can be passed between components that
 * serialize their arguments.
 */
package com.velbetia.model;

import java.io.Serializable;

public class CarModel implements Serializable {

	private String brandId;

	private String brandName;

	private String brandImgSrc;

	/**
	 * Held as a String rather than a char, so it can contain any text; nothing here checks that it
	 * is a single letter or that it matches brandName.
	 */
	private String brandFirstLetter;

	private String seriesId;

	private String seriesName;

	private String modelId;

	private String modelTypeName;

	private String modelTypeSeries;

	private String modelCountry;

	private String modelTechnology;

	private String modelVehicleClass;

	/**
	 * Kept as text like every other field here, so any numeric comparison or sorting by capacity
	 * needs parsing by the caller first.
	 */
	private String modelEngineCapacity;

	private String modelTransmission;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandImgSrc() {
		return brandImgSrc;
	}

	public void setBrandImgSrc(String brandImgSrc) {
		this.brandImgSrc = brandImgSrc;
	}

	public String getBrandFirstLetter() {
		return brandFirstLetter;
	}

	public void setBrandFirstLetter(String brandFirstLetter) {
		this.brandFirstLetter = brandFirstLetter;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelTypeName() {
		return modelTypeName;
	}

	public void setModelTypeName(String modelTypeName) {
		this.modelTypeName = modelTypeName;
	}

	public String getModelTypeSeries() {
		return modelTypeSeries;
	}

	public void setModelTypeSeries(String modelTypeSeries) {
		this.modelTypeSeries = modelTypeSeries;
	}

	public String getModelCountry() {
		return modelCountry;
	}

	public void setModelCountry(String modelCountry) {
		this.modelCountry = modelCountry;
	}

	public String getModelTechnology() {
		return modelTechnology;
	}

	public void setModelTechnology(String modelTechnology) {
		this.modelTechnology = modelTechnology;
	}

	public String getModelVehicleClass() {
		return modelVehicleClass;
	}

	public void setModelVehicleClass(String modelVehicleClass) {
		this.modelVehicleClass = modelVehicleClass;
	}

	public String getModelEngineCapacity() {
		return modelEngineCapacity;
	}

	public void setModelEngineCapacity(String modelEngineCapacity) {
		this.modelEngineCapacity = modelEngineCapacity;
	}

	public String getModelTransmission() {
		return modelTransmission;
	}

	public void setModelTransmission(String modelTransmission) {
		this.modelTransmission = modelTransmission;
	}

}
