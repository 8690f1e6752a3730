/*
 * Row data for the offline map city list: a name, code, type, size in bytes, download progress and
 * a download flag that starts at NO_STATUS. childCityModels holds nested cities, so a province row
 * carries its cities in a list that starts empty.
 */
package com.velbetia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图城市：名称、编号、类型（0 全国，1 含子城市的省，2 城市）、大小（字节）、下载进度和状态
 */
public class OfflineMapCityModel {

	/** 下载状态：无、等待下载、正在下载 */
	public enum Flag {
		NO_STATUS, PAUSE, DOWNLOADING
	}

	private String cityName;
	private int cityCode;
	private int cityType;
	/**
	 * As an int, the size can hold at most 2,147,483,647 bytes, about 2 GB.
	 */
	private int citySize;
	private int progress;
	private Flag flag = Flag.NO_STATUS;
	private List<OfflineMapCityModel> childCityModels = new ArrayList<OfflineMapCityModel>();

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getCityType() {
		return cityType;
	}

	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

	public int getCitySize() {
		return citySize;
	}

	public void setCitySize(int citySize) {
		this.citySize = citySize;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Flag getFlag() {
		return flag;
	}

	/**
	 * The flag is stored without checking it against progress; keeping the two consistent is up to
	 * the caller.
	 */
	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	public List<OfflineMapCityModel> getChildCityModels() {
		return childCityModels;
	}
}
