/*
 * Plain row data for simple lists: an int name number, the display text and an int image marker,
 * each with a getter and a setter and with Java's zero or null defaults.
 */
package com.velbetia.model;

/**
 * 列表项：名称编号、显示文字和图标标记（地区选择列表、二手车列表）
 */
public class ListModel {
	private int nameId;
	private String textName;
	private int imageId;

	public int getNameId() {
		return nameId;
	}

	public void setNameId(int nameId) {
		this.nameId = nameId;
	}

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
