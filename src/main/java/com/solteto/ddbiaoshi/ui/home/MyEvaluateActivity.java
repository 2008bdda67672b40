/*
 * Shows a paged list of evaluations for the id taken from the launching intent, requesting ten
 * rows per page. start counts the rows already loaded and is the offset for the next
 * getevaluatelist call, and totalnum from each reply's totalrow decides when load-more stops.
 * onSuccess appends parsed rows to biaojuEvaluateList, which the adapter shares, then sets the
 * empty or error image. Every reply path calls onLoad to stop the list's refresh and load-more
 * indicators.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.BiaoJuDetailListAdapter;
import com.solteto.ddbiaoshi.common.XListView;
import com.solteto.ddbiaoshi.data.BiaoJuEvaluate;
import com.task.API;
import com.task.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateActivity extends BaseHead implements XListView.IXListViewListener,
		Task.DataListener {

	private Context context;
	private ArrayList<BiaoJuEvaluate> biaojuEvaluateList = new ArrayList<BiaoJuEvaluate>();
	BiaoJuDetailListAdapter adapter;
	private XListView xListView;
	private Handler mHandler;
	/**
	 * Offset for the next page; a value of 0 after a successful reply also means there is nothing
	 * to show.
	 */
	private int start = 0;// 首次加载起始位置
	ImageView nullImg;
	String id;
	/**
	 * This stays 0 until the first reply arrives, so a load-more before then reports no more data.
	 */
	private int totalnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myevaluate_activity);
		context = this;
		initView();
	}

	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("我的评价");
		// The launching intent must carry an "id" extra; without any extras getExtras() returns
		// null and this line throws.
		id = getIntent().getExtras().getString("id");
		API.getevaluatelist(context, this, "0", "10", id, "0");
		adapter = new BiaoJuDetailListAdapter(context, biaojuEvaluateList);
		mHandler = new Handler();
		xListView = (XListView) FindView.byId(getWindow(), R.id.myevaluate_list);
		xListView.setAdapter(adapter);
		xListView.see();
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		nullImg = (ImageView) FindView.byId(getWindow(), R.id.myevaluate_null);
	}

	@Override
	public void onRefresh() {
		API.getevaluatelist(context, this, "0", "10", id, "0");
		// The offset and list are reset so the fresh first page replaces the old rows instead of
		// being appended to them.
		start = 0;
		biaojuEvaluateList.clear();
		adapter.notifyDataSetChanged();
		// onLoad also runs two seconds after a refresh, so the indicators stop even if no reply
		// has arrived by then.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

		// Example: with totalrow 23, pages of 10, 10 and 3 bring start to 23, and any further pull
		// only shows this toast.
		if (start >= totalnum) {
			Toasts.show(context, "没有更多数据");
			onLoad();
			return;
		} else {
			API.getevaluatelist(context, this, start + "", "10", id, "0");
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 2000);
	}

	private void onLoad() {
		// 加载更多完成，加载失败也需要停止
		xListView.hide();// 隐藏
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("retcode").equals("1")) {
				if (type.equals("getevaluatelist")) {
					JSONArray jsonList = jsonObject.getJSONArray("list");
					// totalnum is refreshed from every page, so a change in the server's count
					// affects the next load-more check.
					totalnum = jsonObject.optInt("totalrow", 0);
					for (int i = 0; i < jsonList.length(); i++) {
						if (jsonList.length() == 0) {
							break;
						}
						JSONObject tmpJson = jsonList.getJSONObject(i);
						if (tmpJson != null) {
							BiaoJuEvaluate evaluate = new BiaoJuEvaluate();
							evaluate.phone = tmpJson.optString("phone", "");
							evaluate.level = tmpJson.optString("level", "");
							evaluate.content = tmpJson.optString("content", "");
							evaluate.createtime = tmpJson.optString("createtime",
									"");
							biaojuEvaluateList.add(evaluate);
						}
					}
					// start grows by the number of rows returned, not by 10, so a short last page
					// leaves the exact offset.
					start = start + jsonList.length();
					adapter.notifyDataSetChanged();
				}
				// When a "1" reply leaves start at 0, no rows have been loaded and the empty-data
				// image is shown; otherwise the image is hidden.
				if (start == 0) {
					nullImg.setImageResource(R.drawable.tupian_zaiwushuju);
					nullImg.setVisibility(View.VISIBLE);
				} else {
					nullImg.setVisibility(View.GONE);
				}
				// 加载更多完成，加载失败也需要停止
				onLoad();
			} else {
				// A non-"1" retcode shows the network image but keeps any rows already loaded.
				nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
				nullImg.setVisibility(View.VISIBLE);
				// 加载更多完成，加载失败也需要停止
				onLoad();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 加载更多完成，加载失败也需要停止
			onLoad();
			nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
			nullImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		// A network failure keeps the loaded rows, stops the indicators and shows the network
		// image.
		Toasts.show(context, "网络获取失败");
		// 加载更多完成，加载失败也需要停止
		onLoad();
		nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
		nullImg.setVisibility(View.VISIBLE);
	}

}
