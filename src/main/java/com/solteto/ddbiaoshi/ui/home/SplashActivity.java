/*
 * Shows a splash screen for a fixed 2000 ms, then opens the login screen or the main screen
 * depending on whether a login value is stored. Meanwhile it requests a start image and the code
 * tables. Both replies arrive through onSuccess and are told apart by the type tag, but neither
 * one holds up the timed switch. Reason entries from the code table are written through
 * ProblemCache.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.cicue.tools.FindView;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.MainActivity;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseFragment;
import com.solteto.ddbiaoshi.common.ProblemCache;
import com.solteto.ddbiaoshi.data.Reason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.task.API;
import com.task.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 加载页
 */
public class SplashActivity extends BaseFragment implements Task.DataListener{

	private Handler mHandler;
	private Context context;
	
	/**
	 * Filled only by the getcode reply, then saved as a whole.
	 */
	private ArrayList<Reason> problemList=new ArrayList<Reason>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		mHandler = new Handler();
		context=this;
		
		// Both requests run alongside the timer, so a slow or failed reply does not delay
		// navigation.
		API.getstartimage(context, this);
		API.getcode(context, false, this);
		
		mHandler.postDelayed(new Runnable() {
			public void run() {
				
				 // An empty stored login value sends the user to the login screen, and any other
				 // value goes to the main screen.
				 if(SharedPreference.get(context, "login", "").equals("")){
					 UIswitch.single(context, LoginActivity.class);
				 }else{
					 UIswitch.single(context, MainActivity.class); 
				 }
				 // Finishing removes the splash from the back stack, so Back does not return to
				 // it.
				 finish();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// 退出加载页后不再跳转
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onSuccess(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("retcode").equals("1")) {
                if(type.equals("getstartimage")){
                	String imageUrl=jsonObject.optString("image", "");
                	ImageView iv=(ImageView)FindView.byId(getWindow(), R.id.splash_img);
            		// The bundled start drawable shows while loading and on failure, so the view
            		// is never blank. RGB_565 uses 2 bytes per pixel instead of 4, and the image
            		// is cached both in memory and on disk.
            		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.start)
    				        .showImageOnFail(R.drawable.start).cacheInMemory(true).cacheOnDisk(true)
    				        .bitmapConfig(Bitmap.Config.RGB_565).build();
                	iv.setScaleType(ImageView.ScaleType.FIT_XY);
                	ImageLoader.getInstance().displayImage(imageUrl, iv, options);
                }else if(type.equals("getcode")){
                	// The entries sit under the key "3". A reply without that key throws, the
                	// catch logs it, and nothing is saved.
                	JSONArray jsonList=jsonObject.getJSONArray("3");
                	// An empty array leaves the cache unwritten.
                	if (jsonList.length() > 0) {
						ProblemCache problemCache = new ProblemCache(context);
						for (int i = 0; i < jsonList.length(); i++) {
							JSONObject tmpJson = jsonList.getJSONObject(i);
							if (tmpJson == null)
								continue;
							Reason reason=new Reason();
							// optString gives an empty string for a missing code or value, so such
							// entries are still kept.
							reason.code=tmpJson.optString("code");
							reason.value=tmpJson.optString("value");
							problemList.add(reason);
						}
						problemCache.saveMessage(problemList);
					}
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		// This only shows a message; the timer still switches screens.
		Toasts.show(context, "获取网络失败");
	}

}
