/*
 * Reads this app's own version code and version name from the package manager, returning a
 * fallback value when the lookup fails.
 */
package com.solteto.ddbiaoshi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

	/**
	 * Returns 0 if the package lookup throws NameNotFoundException.
	 */
	public static int getVersionCode(Context mContext) {
		int versionCode = 0;
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersionName(Context mContext) {
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info;
		// Returned unchanged if the lookup fails.
		String versionName = "未知版本号";
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

}
