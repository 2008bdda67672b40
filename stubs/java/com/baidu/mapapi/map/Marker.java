/* Stand-in for the Baidu map SDK's Marker: an icon at a map position, clickable. */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final LatLng position;
	final BitmapDescriptor icon;
	final int zIndex;
	final boolean draggable;
	final Bundle extraInfo;
	/** The view that shows this marker while it is on a map. */
	View view;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable, Bundle extraInfo) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.draggable = draggable;
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}
}
