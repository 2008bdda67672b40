/* Stand-in for the Baidu map SDK's MarkerOptions: describes a marker to add to a map. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private int mZIndex;
	private boolean mDraggable;
	private Bundle mExtraInfo;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	/** Markers with a higher zIndex are drawn above lower ones. */
	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	/** Kept only: the stand-in map does not drag markers. */
	public MarkerOptions draggable(boolean draggable) {
		mDraggable = draggable;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (mPosition == null || mIcon == null) {
			throw new IllegalArgumentException("a marker needs a position and an icon");
		}
		return new Marker(mPosition, mIcon, mZIndex, mDraggable, mExtraInfo);
	}
}
