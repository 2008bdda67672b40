/*
 * Stand-in for the Baidu map SDK's MapView: a flat pale area (no tiles) that shows markers, the
 * my-location dot and the info window as child views, placed by a linear projection around the
 * map's centre: 256·2^zoom px per 360°. Taps on markers, on the info window and on the background
 * reach the BaiduMap's listeners. There are no gestures beyond taps.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private static final int BACKGROUND = 0xFFEDEAE2;
	private static final int DOT_COLOR = 0xFF3385FF;

	private final BaiduMap mMap;
	private final int mTouchSlop;
	private boolean mZoomControls = true;
	private View mLocationView;
	/** The descriptor mLocationView was made from (null for the plain dot). */
	private BitmapDescriptor mLocationIcon;
	private View mInfoView;
	private float mDownX;
	private float mDownY;
	private boolean mTap;
	/** Where the last background tap was, for performClick; null means the centre. */
	private LatLng mTapPoint;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundColor(BACKGROUND);
		}
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMap = new BaiduMap(this);
	}

	/** Kept only: the stand-in has no zoom buttons. */
	public void showZoomControls(boolean show) {
		mZoomControls = show;
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause() {
	}

	public void onResume() {
		requestLayout();
	}

	/** The stand-in holds no native map resources, so there is nothing to free. */
	public void onDestroy() {
	}

	/** Layout params of a child placed at a map position. */
	private static class Anchor extends FrameLayout.LayoutParams {
		LatLng position;
		/** px from the position to the child's bottom edge (or centre, when centred). */
		final int yOffset;
		/** Centred on the position (the dot), else standing on it (markers, info window). */
		final boolean centred;
		/** Children with a higher z are drawn above. */
		final int z;

		Anchor(LatLng position, int yOffset, boolean centred, int z) {
			super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.position = position;
			this.yOffset = yOffset;
			this.centred = centred;
			this.z = z;
		}
	}

	/** Adds child in z order (after children of the same z). */
	private void addAnchored(View child, Anchor anchor) {
		int index = getChildCount();
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
			if (params instanceof Anchor && ((Anchor) params).z > anchor.z) {
				index = i;
				break;
			}
		}
		addView(child, index, anchor);
	}

	void addMarker(final Marker marker) {
		marker.view = marker.icon.newView(getContext());
		marker.view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMap.markerClicked(marker);
			}
		});
		addAnchored(marker.view, new Anchor(marker.position, 0, false, marker.zIndex));
	}

	void removeMarker(Marker marker) {
		if (marker.view != null) {
			removeView(marker.view);
			marker.view = null;
		}
	}

	/** Shows the dot while location is enabled and has data; it lies below every marker. */
	void updateMyLocation() {
		MyLocationData data = mMap.locationData;
		BitmapDescriptor icon = mMap.locationConfig != null ? mMap.locationConfig.customMarker : null;
		if (!mMap.locationEnabled || data == null) {
			if (mLocationView != null) {
				removeView(mLocationView);
				mLocationView = null;
			}
			return;
		}
		if (mLocationView != null && mLocationIcon != icon) {
			removeView(mLocationView);
			mLocationView = null;
		}
		LatLng position = new LatLng(data.latitude, data.longitude);
		if (mLocationView == null) {
			mLocationIcon = icon;
			mLocationView = icon != null ? icon.newView(getContext()) : plainDot();
			addAnchored(mLocationView, new Anchor(position, 0, true, Integer.MIN_VALUE));
		} else {
			((Anchor) mLocationView.getLayoutParams()).position = position;
			requestLayout();
		}
	}

	private View plainDot() {
		int size = Math.round(16 * getResources().getDisplayMetrics().density);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(DOT_COLOR);
		dot.setStroke(Math.max(1, size / 8), 0xFFFFFFFF);
		dot.setSize(size, size);
		ImageView view = new ImageView(getContext());
		view.setImageDrawable(dot);
		return view;
	}

	void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		mInfoView = window.descriptor.newView(getContext());
		mInfoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		addAnchored(mInfoView, new Anchor(window.position, window.yOffset, false, Integer.MAX_VALUE));
	}

	void hideInfoWindow() {
		if (mInfoView != null) {
			removeView(mInfoView);
			mInfoView = null;
		}
	}

	/** Pixels per degree at the current zoom. */
	private double scale() {
		return 256 * Math.pow(2, mMap.zoom()) / 360;
	}

	/** The position under view point (x, y). */
	private LatLng fromScreen(float x, float y) {
		LatLng centre = mMap.centre();
		double scale = scale();
		return new LatLng(centre.latitude - (y - getHeight() / 2.0) / scale,
				centre.longitude + (x - getWidth() / 2.0) / scale);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LatLng centre = mMap.centre();
		double scale = scale();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getLayoutParams() instanceof Anchor) || child.getVisibility() == GONE) {
				continue;
			}
			Anchor anchor = (Anchor) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = (int) Math.round(getWidth() / 2.0 + (anchor.position.longitude - centre.longitude) * scale);
			int y = (int) Math.round(getHeight() / 2.0 - (anchor.position.latitude - centre.latitude) * scale)
					+ anchor.yOffset;
			int childTop = anchor.centred ? y - h / 2 : y - h;
			child.layout(x - w / 2, childTop, x - w / 2 + w, childTop + h);
		}
	}

	/** A tap that does not move past the touch slop is a click on the map at that point. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mTap = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mTap = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTap) {
				mTapPoint = fromScreen(event.getX(), event.getY());
				performClick();
			}
			mTap = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mTap = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Calls onMapClick with the tapped point, or the centre for a click without a touch. */
	@Override
	public boolean performClick() {
		super.performClick();
		LatLng point = mTapPoint != null ? mTapPoint : mMap.centre();
		mTapPoint = null;
		mMap.mapClicked(point);
		return true;
	}
}
