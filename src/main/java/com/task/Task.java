/*
 * Runs one HTTP GET off the UI thread through TaskHttpUtil.getEntity and reads the body as a
 * string. It then hands that string to a DataListener on the UI thread, together with the caller's
 * type tag. Network exceptions are returned as the result rather than thrown, so onPostExecute can
 * route them to onFail.
 */
package com.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public class Task extends AsyncTask<String, Void, Object> {
	private Context context;
	private boolean showDialog;
	private DataListener listener;
	private String type;
	private MyDialog dialog;

	/**
	 * GET 网络请求
	 * 
	 * @param context
	 * @param showDialog
	 *            是否显示加载框（保存但未使用）
	 * @param listener
	 * @param type
	 *            回调时返回的请求类型
	 */
	public Task(Context context, boolean showDialog, DataListener listener, String type) {
		this.context = context;
		this.showDialog = showDialog;
		this.type = type;
		this.listener = listener;
	}

	/**
	 * GET 网络请求
	 * 
	 * @param context
	 * @param listener
	 * @param type
	 *            回调时返回的请求类型
	 */
	public Task(Context context, DataListener listener, String type) {
		// showDialog stays false with this constructor.
		this.context = context;
		this.listener = listener;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Object doInBackground(String... params) {
		Object o = null;
		try {
			// Only the first URL passed to execute is used.
			HttpEntity entity = TaskHttpUtil.getEntity(params[0], null, 0);
			if (entity != null) {
				// A null entity leaves the result null, and then no callback fires at all.
				o = EntityUtils.toString(entity);
			}
		} catch (ClientProtocolException e) {
			// Returned as the result so the exception reaches onPostExecute on the UI thread.
			o = e;
			e.printStackTrace();
		} catch (IOException e) {
			o = e;
			e.printStackTrace();
		}
		return o;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			if (listener != null) {
				// 页面已关闭时不再回调
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						return;
					}
				}
				// The result is either a String or an Exception, so exactly one of the two
				// callbacks runs.
				if (result instanceof Exception) {
					listener.onFail((Exception) result, type);
				}
				if (result instanceof String) {
					listener.onSuccess((String) result, type);
				}
			}

		}
	}

	public interface DataListener {

		void onSuccess(String json, String type);

		void onFail(Exception e, String type);

	}

}
