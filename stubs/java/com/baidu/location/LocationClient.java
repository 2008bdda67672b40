/*
 * Stand-in for the Baidu location SDK's LocationClient. While started it delivers a fix to every
 * registered listener on the main thread: the first just after start(), then one every scan span
 * (1000 ms when the option sets none). The position is read at each fix from the system
 * properties ddbiaoshi.location.lat, ddbiaoshi.location.lng and ddbiaoshi.location.addr.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static final int DEFAULT_SPAN = 1000;
	private static final double DEFAULT_LAT = 39.9087;
	private static final double DEFAULT_LNG = 116.3975;
	private static final String DEFAULT_ADDR = "北京市东城区东长安街";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	/** Takes one fix, schedules the next, then hands the fix to the listeners. */
	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			// scheduled first, so a listener that calls stop() cancels it
			mHandler.postDelayed(this, mOption.scanSpan > 0 ? mOption.scanSpan : DEFAULT_SPAN);
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	/** The context is not needed by the stand-in. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	/** Starts fixes; the first is posted to the main thread, not delivered during this call. */
	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mFix);
	}

	/** Stops fixes and cancels any pending one. */
	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mFix);
	}

	public boolean isStarted() {
		return mStarted;
	}

	private BDLocation currentLocation() {
		double lat = property("ddbiaoshi.location.lat", DEFAULT_LAT);
		double lng = property("ddbiaoshi.location.lng", DEFAULT_LNG);
		String addr = mOption.needAddress ? System.getProperty("ddbiaoshi.location.addr", DEFAULT_ADDR) : null;
		return new BDLocation(lat, lng, addr);
	}

	/** A number from a system property; the default when it is unset or not a number. */
	private static double property(String name, double fallback) {
		String value = System.getProperty(name);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
