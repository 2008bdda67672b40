/* Stand-in for the Baidu map SDK's OverlayOptions: the description of something to add to a map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	/** Makes the overlay these options describe; BaiduMap.addOverlay then puts it on the map. */
	abstract Overlay newOverlay();
}
