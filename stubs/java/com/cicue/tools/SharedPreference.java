/* Stand-in for the cicue tools' SharedPreference: typed get/put/remove on one private preferences file. */
package com.cicue.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
	/** The one preferences file every call uses. */
	private static final String FILE = "config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the value stored under key, read as the type of defaultValue (String, Integer,
	 * Boolean, Long or Float), or defaultValue when nothing is stored. For any other default
	 * (including null) the stored value is returned as it is.
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		if (defaultValue instanceof String) {
			return sp.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		Object value = sp.getAll().get(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * Stores value by its type. Other types are stored as their String form; null removes the key.
	 * Written with commit(), so the value is on disk before this returns.
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
