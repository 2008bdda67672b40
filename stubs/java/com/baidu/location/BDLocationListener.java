/* Stand-in for the Baidu location SDK's BDLocationListener: receives location fixes. */
package com.baidu.location;

public interface BDLocationListener {
	/** Called on the main thread for every fix. */
	void onReceiveLocation(BDLocation location);
}
