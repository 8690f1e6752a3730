/*
 * Describes a preset insurance bundle chosen by a number from 0 to 2. It gives the bundle's
 * display name and the default spinner value for each of eleven coverage names in that bundle.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarInsureSetModel implements Serializable{
	private String insureSetName;
	private int insureSetNum;
	private Map<String, Integer> spinnerValues;
	
	public CarInsureSetModel(){	
		spinnerValues = new HashMap<String, Integer>();
	}
	
	public void setInsureSetNum(int insureSetNum) {
		this.insureSetNum = insureSetNum;
	}
	
	/**
	 * The name is derived from insureSetNum on every call. A number outside 0 to 2 leaves the last
	 * computed name, which is null if none was ever computed.
	 */
	public String getInsureSetName(){
		switch (insureSetNum) {
		case 0:
			insureSetName = "裸奔型";
			break;
		case 1:
			insureSetName = "大众型";
			break;
		case 2:
			insureSetName = "全面保障型";
			break;
		}
		return insureSetName;
	}
	
	/**
	 * This uses its parameter, not the field, and refills one shared map, so a map returned
	 * earlier changes on the next call. For example, 第三者责任险 gets 5 in set 1 and 7 in set 2. A
	 * number outside 0 to 2 returns an empty map.
	 */
	public Map<String, Integer> getSpinnerValues(int insureSetNum){
		spinnerValues.clear();
		switch (insureSetNum) {
		case 0:
			spinnerValues.put("交强险", 0);
			spinnerValues.put("车船税", 0);
			spinnerValues.put("车辆损失险", 0);
			spinnerValues.put("第三者责任险", 0);
			spinnerValues.put("司机责任险", 0);
			spinnerValues.put("乘客责任险", 0);
			spinnerValues.put("全车抢盗险", 0);
			spinnerValues.put("车身划痕险", 0);
			spinnerValues.put("涉水损失险", 0);
			spinnerValues.put("自燃损失险", 0);
			spinnerValues.put("玻璃单独破碎险", 0);
			break;
		case 1:
			spinnerValues.put("交强险", 0);
			spinnerValues.put("车船税", 0);
			spinnerValues.put("车辆损失险", 1);
			spinnerValues.put("第三者责任险", 5);
			spinnerValues.put("司机责任险", 2);
			spinnerValues.put("乘客责任险", 2);
			spinnerValues.put("全车抢盗险", 0);
			spinnerValues.put("车身划痕险", 0);
			spinnerValues.put("涉水损失险", 0);
			spinnerValues.put("自燃损失险", 0);
			spinnerValues.put("玻璃单独破碎险", 0);
			break;
		case 2:
			spinnerValues.put("交强险", 0);
			spinnerValues.put("车船税", 0);
			spinnerValues.put("车辆损失险", 1);
			spinnerValues.put("第三者责任险", 7);
			spinnerValues.put("司机责任险", 3);
			spinnerValues.put("乘客责任险", 3);
			spinnerValues.put("全车抢盗险", 1);
			spinnerValues.put("车身划痕险", 0);
			spinnerValues.put("涉水损失险", 0);
			spinnerValues.put("自燃损失险", 0);
			spinnerValues.put("玻璃单独破碎险", 0);
			break;
		}
		return spinnerValues;
	}
}
