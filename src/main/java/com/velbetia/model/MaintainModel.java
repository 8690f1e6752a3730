/*
 * One service mileage point with its id, its kilometre count and its list of component items.
 */
package com.velbetia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个保养里程及该里程下的各配件保养项目
 */
public class MaintainModel {
	private String meterId;
	private int meterNum;
	private List<MaintainCompontModel> compontsList = new ArrayList<MaintainCompontModel>();

	public void setMeterId(String meterId) {
		this.meterId = meterId;
	}

	public int getMeterNum() {
		return meterNum;
	}

	public void setMeterNum(int meterNum) {
		this.meterNum = meterNum;
	}

	/**
	 * Live list, created empty with the object; callers fill it through this getter because it has
	 * no setter.
	 */
	public List<MaintainCompontModel> getCompontsList() {
		return compontsList;
	}
}
