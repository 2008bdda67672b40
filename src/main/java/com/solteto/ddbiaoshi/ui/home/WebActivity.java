/*
 * Shows service.html from API.Server in a WebView under the standard header, and the back button
 * closes the page.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cicue.tools.FindView;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.task.API;

/**
 * 滴滴服务介绍页
 */
public class WebActivity extends BaseHead {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		leftBtn(View.VISIBLE);
		setTitle("滴滴服务");
		WebView webView = (WebView) FindView.byId(getWindow(), R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(API.Server + "service.html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			finish();
		}
	}
}
