/* Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location dot is drawn. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		/** The dot moves; the map does not follow it. */
		NORMAL
	}

	final LocationMode mode;
	final boolean enableDirection;
	/** The dot's image; null draws a plain blue dot. */
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.mode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
