/* Stand-in for the cicue tools' UIswitch: starts an activity, optionally with a bundle of extras. */
package com.cicue.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UIswitch {
	public static void single(Context context, Class<?> target) {
		bundle(context, target, null);
	}

	/** Starts target with extras (may be null). A non-Activity context gets FLAG_ACTIVITY_NEW_TASK. */
	public static void bundle(Context context, Class<?> target, Bundle extras) {
		Intent intent = new Intent(context, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
