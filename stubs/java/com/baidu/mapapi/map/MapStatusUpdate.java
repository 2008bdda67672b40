/* Stand-in for the Baidu map SDK's MapStatusUpdate: a new map centre and, optionally, zoom level; or bounds to frame. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
	final LatLng target;
	/** The new zoom level, or null to keep the current one. */
	final Float zoom;
	/** Bounds the map frames instead, or null. */
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = null;
	}

	MapStatusUpdate(LatLngBounds bounds) {
		this.target = null;
		this.zoom = null;
		this.bounds = bounds;
	}
}
