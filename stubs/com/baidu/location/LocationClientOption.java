// Stand-in for the Baidu Location SDK (not the real SDK): how to locate.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	boolean openGps;
	boolean needAddress;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
