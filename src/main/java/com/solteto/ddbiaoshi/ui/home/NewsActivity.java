/*
 * Message center page that loads messages ten at a time into an XListView. Pull-down refresh
 * restarts at offset 0, and tapping the footer asks for the next page from offset start. Each
 * response goes to onSuccess or onFail. These update newsList, the paging counters and the
 * empty/error image, and then reset the list's busy states through onLoad.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.solteto.ddbiaoshi.MainActivity;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.XListView;
import com.task.API;
import com.task.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class NewsActivity extends BaseHead implements XListView.IXListViewListener, Task.DataListener {

	private Context context;
	private ArrayList<JSONObject> newsList = new ArrayList<JSONObject>();
	private NewsAdapter adapter;
	private XListView xListView;
	private ImageView nullImg;
	/**
	 * The number of messages loaded so far, used as the offset of the next request.
	 */
	private int start = 0;
	/**
	 * The total count the server reported in totalrow; it stays 0 until the first response
	 * arrives.
	 */
	private int totalnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		context = this;
		leftBtn(View.VISIBLE);
		setTitle("消息中心");
		adapter = new NewsAdapter();
		xListView = (XListView) FindView.byId(getWindow(), R.id.news_list);
		xListView.setAdapter(adapter);
		// Shows the footer spinner for the first load. That load does not set the list's loading
		// flag, so onLoad calls hide() directly to clear it.
		xListView.see();
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		nullImg = (ImageView) FindView.byId(getWindow(), R.id.news_null);
		API.getMessage(context, this, "0", "10");
		// 打开消息中心即已读，回到首页时隐藏未读红点
		MainActivity.newmes = true;
	}

	@Override
	public void onRefresh() {
		start = 0;
		API.getMessage(context, this, "0", "10");
	}

	@Override
	public void onLoadMore() {
		// With totalrow 25, loads bring start to 10, 20 and then 25, and the next tap only reports
		// that there is no more data.
		if (start >= totalnum) {
			Toasts.show(context, "没有更多数据");
			// Resets the footer's loading state so a later tap is accepted again.
			onLoad();
		} else {
			API.getMessage(context, this, start + "", "10");
		}
	}

	private void onLoad() {
		xListView.hide();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			finish();
		}
	}

	@Override
	public void onSuccess(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("retcode").equals("1")) {
				JSONArray jsonList = jsonObject.getJSONArray("list");
				totalnum = jsonObject.optInt("totalrow", 0);
				// A refresh set start to 0, so the old list is replaced rather than appended to.
				if (start == 0) {
					newsList.clear();
				}
				for (int i = 0; i < jsonList.length(); i++) {
					newsList.add(jsonList.getJSONObject(i));
				}
				start += jsonList.length();
				adapter.notifyDataSetChanged();
				nullImg.setImageResource(R.drawable.tupian_zaiwushuju);
				// After a successful reply, the empty-data image appears only when nothing has
				// been loaded.
				nullImg.setVisibility(start == 0 ? View.VISIBLE : View.GONE);
			} else {
				nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
				nullImg.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
			nullImg.setVisibility(View.VISIBLE);
		}
		// This runs after both a good reply and a parse failure, so the header and footer stop
		// showing progress either way.
		onLoad();
	}

	@Override
	public void onFail(Exception e, String type) {
		Toasts.show(context, "网络获取失败");
		onLoad();
		nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
		nullImg.setVisibility(View.VISIBLE);
	}

	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; the read label shows 已读 only when isread is
			// "1".
			View view = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
			JSONObject news = newsList.get(position);
			((TextView) view.findViewById(R.id.news_list_createtime)).setText(news.optString("createtime", ""));
			((TextView) view.findViewById(R.id.news_list_isread)).setText(news.optString("isread", "").equals("1") ? "已读"
					: "未读");
			((TextView) view.findViewById(R.id.news_list_content)).setText(news.optString("content", ""));
			return view;
		}
	}
}
