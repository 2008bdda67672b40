/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes centre and zoom changes. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
		return new MapStatusUpdate(target, Float.valueOf(zoom));
	}

	/** Moves the centre and keeps the zoom level. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, null);
	}
}
