/* Stand-in for the Baidu location SDK's BDLocation: one location fix. */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final String mAddr;

	BDLocation(double latitude, double longitude, String addr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddr = addr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** The address, or null when the client's option did not ask for one. */
	public String getAddrStr() {
		return mAddr;
	}
}
