/*
 * Base for pages with a header bar. Subclasses call leftBtn and setTitle after setContentView,
 * because both look up header views that must already exist.
 */
package com.solteto.ddbiaoshi.common;

import android.view.View;
import android.widget.TextView;

import com.solteto.ddbiaoshi.R;

/**
 * 带标题栏（head_activity）的页面基类，返回键的点击交给子类的 onClick
 */
public abstract class BaseHead extends BaseFragment implements View.OnClickListener {

	/**
	 * 返回键
	 * 
	 * @param visibility
	 *            View.VISIBLE(0) 显示
	 */
	protected void leftBtn(int visibility) {
		View left = findViewById(R.id.header_left);
		left.setVisibility(visibility);
		left.setOnClickListener(this);
	}

	/**
	 * It takes a String, so it overloads Activity.setTitle(CharSequence) and writes the header
	 * text view rather than the window title.
	 */
	protected void setTitle(String title) {
		((TextView) findViewById(R.id.header_title)).setText(title);
	}
}
