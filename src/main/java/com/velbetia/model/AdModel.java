/*
 * Plain data holder for a mall banner ad. In this class, title, date, topicFrom and topic have
 * only getters, id and ad have only setters, and imgUrl has both.
 */
package com.velbetia.model;

/**
 * 商城顶部广告：图片地址和轮播下方的标题、日期、来源、话题文字。
 */
public class AdModel {

	private String id;
	private String imgUrl;
	private boolean ad;
	private String title;
	private String date;
	private String topicFrom;
	private String topic;

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getTopicFrom() {
		return topicFrom;
	}

	public String getTopic() {
		return topic;
	}
}
