/*
 * Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre, zoom, markers,
 * my-location dot, info window) and its listeners. MapView draws what this holds.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/** Never called: the stand-in map has no points of interest. */
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		/** The return value is not used: a marker click has no default action here. */
		boolean onMarkerClick(Marker marker);
	}

	/** Zoom level until animateMapStatus sets one. */
	private static final float DEFAULT_ZOOM = 12;
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 21;
	private static final LatLng ORIGIN = new LatLng(0, 0);

	private final MapView mView;
	private final UiSettings mUiSettings = new UiSettings();
	/** Markers on the map, in the order they were added. */
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	/** Null until animateMapStatus: the centre is then the first marker's position. */
	private LatLng mCentre;
	private float mZoom = DEFAULT_ZOOM;
	/** Bounds framed at each layout (the zoom depends on the view's size), or null. */
	private LatLngBounds mBounds;
	MyLocationConfiguration locationConfig;
	boolean locationEnabled;
	MyLocationData locationData;
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		locationConfig = config;
		mView.updateMyLocation();
	}

	public void setMyLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
		mView.updateMyLocation();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		mView.updateMyLocation();
	}

	/** The data last given to setMyLocationData, or null. */
	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** Puts the overlay the options describe on the map; MarkerOptions give a Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		if (overlay instanceof Marker) {
			mMarkers.add((Marker) overlay);
			mView.addMarker((Marker) overlay);
		}
		mView.requestLayout();
		return overlay;
	}

	/** Moves (and maybe zooms) the map at once; there is no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		mBounds = update.bounds;
		if (update.target != null) {
			mCentre = update.target;
		}
		if (update.zoom != null) {
			mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom.floatValue()));
		}
		mView.requestLayout();
	}

	/** Shows the window above its position, replacing any window already shown. */
	public void showInfoWindow(InfoWindow window) {
		mView.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		mView.hideInfoWindow();
	}

	void removeOverlay(Overlay overlay) {
		if (overlay.map != this) {
			return;
		}
		overlay.map = null;
		if (overlay instanceof Marker) {
			mMarkers.remove(overlay);
			mView.removeMarker((Marker) overlay);
		}
		mView.requestLayout();
	}

	LatLng centre() {
		if (mBounds != null) {
			return mBounds.getCenter();
		}
		if (mCentre != null) {
			return mCentre;
		}
		return mMarkers.isEmpty() ? ORIGIN : mMarkers.get(0).position;
	}

	/** With bounds, the zoom that fits them in the middle three quarters of the view. */
	float zoom() {
		if (mBounds != null && mView.getWidth() > 0 && mView.getHeight() > 0) {
			double latSpan = mBounds.northeast.latitude - mBounds.southwest.latitude;
			double lngSpan = mBounds.northeast.longitude - mBounds.southwest.longitude;
			double scale = 0.75 * Math.min(mView.getWidth() / lngSpan, mView.getHeight() / latSpan);
			return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale * 360 / 256) / Math.log(2)));
		}
		return mZoom;
	}

	void mapClicked(LatLng point) {
		if (mMapClickListener != null) {
			mMapClickListener.onMapClick(point);
		}
	}

	void markerClicked(Marker marker) {
		if (mMarkerClickListener != null) {
			mMarkerClickListener.onMarkerClick(marker);
		}
	}
}
