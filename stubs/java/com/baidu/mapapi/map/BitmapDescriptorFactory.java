/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes map images from resources or views. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	/** Only remembers the id: this may run before any Context exists (e.g. in field initialisers). */
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, null);
	}

	/** Remembers the view itself, which the map then shows (and which keeps its clicks). */
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
