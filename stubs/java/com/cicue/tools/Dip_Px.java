/* Stand-in for the cicue tools' Dip_Px: converts density-independent pixels to screen pixels. */
package com.cicue.tools;

import android.content.Context;

public class Dip_Px {
	/** Returns dip × the display density, in pixels (not rounded). */
	public static float dip2px(Context context, float dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
