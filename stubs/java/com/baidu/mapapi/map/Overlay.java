/* Stand-in for the Baidu map SDK's Overlay: something drawn on a map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
	/** The map this overlay is on, or null once removed. */
	BaiduMap map;

	/** Takes this overlay off its map. Removing it again does nothing. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
