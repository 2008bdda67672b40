/* Stand-in for the cicue tools' Logger: info-level logging through android.util.Log. */
package com.cicue.tools;

import android.util.Log;

public class Logger {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
