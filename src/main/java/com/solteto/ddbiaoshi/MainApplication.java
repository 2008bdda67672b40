/*
 * Sets up process-wide state when the app starts: the shared DataListener that carries pushed
 * order ids, and the ImageLoader singleton that image pages use.
 */
package com.solteto.ddbiaoshi;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solteto.ddbiaoshi.common.DataListener;

public class MainApplication extends Application {

	/** 推送的新订单经此转给首页 */
	public static DataListener dataListener;
	/** 首页是否在前台 */
	public static Boolean homeInForeground = false;
	/** 服务信息 */
	public static String personInfo = "";

	@Override
	public void onCreate() {
		super.onCreate();
		dataListener = new DataListener();
		// This must run before any displayImage call, such as the ones in ImagePagerActivity.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
