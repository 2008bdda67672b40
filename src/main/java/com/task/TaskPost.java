/*
 * Runs a form POST off the main thread and hands the outcome to a listener on the main thread.
 * doInBackground reads the response entity as UTF-8 text, or returns the IOException it caught.
 * onPostExecute then calls onSuccesspost or onFailpost with the caller's type tag. It skips the
 * callback when the result is null, when there is no listener, or when the Activity is finishing.
 */
package com.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class TaskPost extends AsyncTask<String, Void, Object> {
	private Context context;
	private DataListenerPost listener;
	private ArrayList<BasicNameValuePair> params;
	private String type;

	/**
	 * POST 网络请求
	 * 
	 * @param params
	 *            表单参数
	 * @param type
	 *            回调时返回的请求类型
	 */
	public TaskPost(Context context, DataListenerPost listener, ArrayList<BasicNameValuePair> params, String type) {
		this.context = context;
		this.listener = listener;
		this.params = params;
		this.type = type;
	}

	@Override
	protected Object doInBackground(String... urls) {
		Object o = null;
		try {
			// Only urls[0] is used; any further URLs passed to execute are ignored.
			HttpEntity entity = TaskHttpUtil.getEntity(urls[0], params, 1);
			if (entity != null) {
				o = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			// The exception becomes the result so that onPostExecute can tell failure from text by
			// its type and route it to onFailpost.
			o = e;
			e.printStackTrace();
		}
		return o;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null || listener == null) {
			return;
		}
		// 页面已关闭时不再回调
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (result instanceof Exception) {
			listener.onFailpost((Exception) result, type);
		}
		if (result instanceof String) {
			listener.onSuccesspost((String) result, type);
		}
	}

	public interface DataListenerPost {

		void onSuccesspost(String json, String type);

		void onFailpost(Exception e, String type);

	}
}
