/* Stand-in for the Baidu location SDK's LocationClientOption: settings for a LocationClient. */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	/** ms between fixes; 0 or less means not set. */
	int scanSpan;
	boolean needAddress;

	/** Kept only: the stand-in's position comes from system properties. */
	public void setOpenGps(boolean open) {
		openGps = open;
	}

	/** Kept only: the position is given as it is, whatever the coordinate type. */
	public void setCoorType(String type) {
		coorType = type;
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}

	/** Without it, fixes carry no address. */
	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}
}
