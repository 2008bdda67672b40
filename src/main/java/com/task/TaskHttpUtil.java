/*
 * Runs one blocking HTTP request and returns the response body. A method of 0 sends a GET; any
 * other value sends a UTF-8 form POST. Both carry the stored uid and token as headers.
 */
package com.task;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class TaskHttpUtil {

	/** 登录后的用户 id 和令牌，每个请求都带上 */
	public static String uid = "";
	public static String token = "";

	/**
	 * @param params
	 *            POST 的表单参数
	 * @param method
	 *            0 GET，其他 POST
	 */
	public static HttpEntity getEntity(String url, List<BasicNameValuePair> params, int method) throws IOException {
		HttpRequestBase request;
		// For a GET, params is ignored, so any query must already be part of url.
		if (method == 0) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		// Null credentials are sent as empty headers.
		request.setHeader("uid", uid == null ? "" : uid);
		request.setHeader("token", token == null ? "" : token);
		// A new client is made for each call, with 10-second connect and read timeouts.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpResponse response = client.execute(request);
		// The entity is returned whatever the status code is. The call blocks, so it must run off
		// the main thread.
		return response.getEntity();
	}
}
