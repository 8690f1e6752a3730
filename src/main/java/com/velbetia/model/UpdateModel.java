/*
 * Serializable version record, either for the installed app or for a newer build listed on the
 * server, holding the version code and name, the package URL and the release notes.
 */
package com.velbetia.model;

import java.io.Serializable;

/**
 * 版本信息：本机版本或服务器 update.xml 中的新版本
 */
public class UpdateModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private int versionCode;
	private String versionName;
	/** 新版本安装包下载地址 **/
	private String url;
	/** 新版本说明 **/
	private String description;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
