/*
 * Serializable product review holding the reviewer, the text, a date string, three int
 * satisfaction scores and an overall score, each with a getter and a setter.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 商品评价
 */
public class ProductCommentModel implements Serializable {
	/** 评价人 */
	private String userName;
	/** 评价内容 */
	private String commentContent;
	/** 评价时间 */
	private String commentDate;
	/** 商品满意度 */
	private int productScore;
	/** 服务满意度 */
	private int serviceScore;
	/** 物流满意度 */
	private int logisticScore;
	/** 综合评分（三项平均） */
	private int ratbarComment;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public int getProductScore() {
		return productScore;
	}

	public void setProductScore(int productScore) {
		this.productScore = productScore;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}

	public int getLogisticScore() {
		return logisticScore;
	}

	public void setLogisticScore(int logisticScore) {
		this.logisticScore = logisticScore;
	}

	public int getRatbarComment() {
		return ratbarComment;
	}

	/**
	 * Not derived here: whoever fills the model sets it, and nothing recomputes it when one of the
	 * three scores changes.
	 */
	public void setRatbarComment(int ratbarComment) {
		this.ratbarComment = ratbarComment;
	}
}
