/* Stand-in for the Baidu map SDK's UiSettings: gesture switches, kept only (the stand-in map has no such gestures). */
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean mOverlooking = true;
	private boolean mRotate = true;

	UiSettings() {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		mOverlooking = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		mRotate = enabled;
	}
}
