/* Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map, a drawable resource id or a view. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BitmapDescriptor {
	/** The drawable resource, resolved only when the map shows it (0 when mView is set). */
	final int resId;
	final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	/**
	 * Returns the view that shows this image on a map: a new ImageView for a resource (so one
	 * descriptor can serve many markers), or the remembered view itself, taken from any old parent.
	 */
	View newView(Context context) {
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			return view;
		}
		ImageView image = new ImageView(context);
		image.setImageResource(resId);
		return image;
	}
}
