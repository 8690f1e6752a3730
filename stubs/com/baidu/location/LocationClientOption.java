// Stand-in for the Baidu Location SDK (not the real SDK): how to locate; the stand-in's position comes from a
// setting (see LocationClient), so these options change nothing.
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}
