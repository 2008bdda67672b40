/*
 * Shows the user's repair orders in a paged list with pull-to-refresh and load-more. onCreate
 * requests the first page of 10 tasks, and onSuccess parses the JSON reply into TaskList entries
 * in myFixList, which MyAdapter draws row by row through initListview. onRefresh and onLoadMore
 * share the start offset and refresh flag with onSuccess: refresh replaces the list, while
 * load-more appends from the current offset. Each request also schedules onLoad after 2 seconds to
 * close the list's loading indicators. A 401 reply clears the stored login and opens
 * LoginActivity.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cicue.tools.FindView;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.ProblemCache;
import com.solteto.ddbiaoshi.common.XListView;
import com.solteto.ddbiaoshi.data.TaskList;
import com.task.API;
import com.task.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFixOrderActivity extends BaseHead implements XListView.IXListViewListener,
		Task.DataListener {
	private Context context;
	private XListView xListView;
	/**
	 * Count of tasks received since the last refresh; it is the offset for the next page and is
	 * compared with totalnum to stop paging.
	 */
	private int start = 0;
	private int totalnum = 0;
	private List<TaskList> myFixList = new ArrayList<TaskList>();
	MyAdapter myAdapter;
	private Handler mHandler;
	/**
	 * Set true by onRefresh and false by onLoadMore; onSuccess reads it to decide whether to clear
	 * myFixList before adding the new page.
	 */
	private Boolean refresh = true;
	ImageView nullImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfixorder_activity);
		context = this;
		API.getTasklist(context, this, "0", "10");
		initView();
	}
	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("我的维修单");
		mHandler = new Handler();
		myAdapter = new MyAdapter(context);
		xListView = (XListView) FindView.byId(getWindow(), R.id.myfixbook_list);
		xListView.see();
		xListView.setAdapter(myAdapter);
		xListView.setOnItemClickListener(new onItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		nullImg = (ImageView) FindView.byId(getWindow(), R.id.myfixbook_null);
	}
	private void initListview(int position, View convertView) {
		// Skips binding when the position lies beyond the loaded tasks.
		if (myFixList.size()>position) {
			TextView time = (TextView) FindView.byId(convertView,
					R.id.myfixbook_list_maintenancetime);
			TextView problem = (TextView) FindView.byId(convertView,
					R.id.myfixbook_list_maintenancetype);
			TextView num = (TextView) FindView.byId(convertView,
					R.id.myfixbook_list_num);
			TextView status = (TextView) FindView.byId(convertView,
					R.id.myfixbook_list_status);
			TextView textTv=(TextView) FindView.byId(convertView,
					R.id.myfixbook_list_textdescription);
			time.setText("服务时间："+myFixList.get(position).maintenancetime);
			
			//获取车辆问题
			ProblemCache problemCache = new ProblemCache(context);
			String[] column = { "value" };
			String[] value = { myFixList.get(position).maintenancetype };
			String subcode = problemCache.query(context, "problem", column,
					"code=?", value);
			problem.setText("车辆问题："+subcode);
			
			// Type 0 gives a real-time order label and 1 a booked order label; other values leave
			// the number text unset, and an empty type makes parseInt throw NumberFormatException.
			switch (Integer.parseInt(myFixList.get(position).type)) {
			case 0:
				num.setText("实时订单："+myFixList.get(position).taskno);
				break;
			case 1:
				num.setText("预约订单："+myFixList.get(position).taskno);
				break;
			}
			textTv.setText(myFixList.get(position).textdescription);
			
			// 维修状态
			switch (Integer.parseInt(myFixList.get(position).status)) {
			case 2:
				status.setText("服务中");
				break;
			case 3:
			case 4:
				status.setText("已完成");
				break;
			case 5:
				status.setText("已取消");
				status.setTextColor(Color.parseColor("#b4b4b4"));
				break;
			} 
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		}
	}
	@Override
	public void onRefresh() {
		refresh = true;
		start = 0;
		// Restarts at offset 0 with a page size of 10.
		API.getTasklist(context, this, "0", "10");
		// The loading header is closed after 2 seconds whether or not the reply has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// Example: with totalrow 23, three pages of 10, 10 and 3 bring start to 23, so a fourth
		// pull only shows the no-more-data toast.
		if (start >= totalnum) {
			Toasts.show(context, "没有更多数据");
			onLoad();
		} else {
			refresh = false;
			API.getTasklist(context, this, start + "", "10");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoad();
				}
			}, 2000);
		}
	}
	private void onLoad() {
		xListView.hide();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	private class MyAdapter extends BaseAdapter {
        Context context=null;
        private LayoutInflater inflater = null;
        public MyAdapter(Context context){
        	this.context=context;
        	 inflater =  LayoutInflater.from(context);
        }
	    @Override
	    public int getCount() {
		    return myFixList == null ? 0 : myFixList.size();
		}
	    @Override
	    public Object getItem(int position) {
		return position;
		}
	    @Override
	    public long getItemId(int position) {
		return position;
		}
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// A fresh row is inflated on every call rather than reusing convertView, so the grey
	    	// colour set for a cancelled row never carries over to another row.
	    	convertView = 	inflater.inflate(R.layout.myfixorder_list_item, null);
	    	initListview(position, convertView);
	    	return convertView;
		}
  	}
	@Override
	public void onSuccess(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			if (retcode.equals("1")) {
				if (type.equals("tasklist")) {
					JSONArray jsonList = jsonObject.getJSONArray("list");
					if (refresh) {
						myFixList.clear();
					}
					// 总的预约单数
					totalnum = jsonObject.optInt("totalrow", 0);
					// 循环添加进list

					for (int i = 0; i < jsonList.length(); i++) {
						JSONObject tmpJson = jsonList.getJSONObject(i);

						if (tmpJson != null) {
							TaskList task = new TaskList();
							task.id = tmpJson.optString("id", "");
							task.maintenancetime = tmpJson.optString(
									"maintenancetime", "");
							task.maintenancetype = tmpJson.optString(
									"maintenancetype", "");
							task.taskno = tmpJson.optString("taskno");
							task.status = tmpJson.optString("status");
							task.textdescription = tmpJson.optString("textdescription", "");
							task.type=tmpJson.optString("type","");
							myFixList.add(task);
						}
					}
					myAdapter.notifyDataSetChanged();
					// Advances the offset by the number of tasks in this page, e.g. 0 to 10 after
					// the first page.
					start += jsonList.length();
				}
			}
		
	else if (retcode.equals("401")) {
		Toasts.show(context, "账号已过期，请重新登录");
		SharedPreference.remove(context, "login");
		SharedPreference.remove(context, "uid");
		SharedPreference.remove(context, "token");
		JPushInterface.stopPush(context);
		finish();
		UIswitch.single(context, LoginActivity.class);
	}
	// Runs for every retcode; start still 0 means nothing has been received since the last
	// refresh, so the empty-list picture is shown.
	if (start == 0) {
		nullImg.setImageResource(R.drawable.tupian_zaiwushuju);
		nullImg.setVisibility(View.VISIBLE);
	} else {
		nullImg.setVisibility(View.GONE);
	}
	onLoad();
	} catch (JSONException e) {
		e.printStackTrace();
		onLoad();
		// A reply that cannot be parsed shows the network error picture instead of the empty one.
		nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
		nullImg.setVisibility(View.VISIBLE);
	}
	}
	@Override
	public void onFail(Exception e, String type) {
		Toasts.show(context, "获取失败，请稍后重试");
		onLoad();
		nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
		nullImg.setVisibility(View.VISIBLE);
	}

	private class onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are one ahead of myFixList, so position 1 opens element 0 and
			// position 0 does nothing.
			if (position <= myFixList.size() && position >= 1) {
				Bundle bundle = new Bundle();
				bundle.putString("id", myFixList.get(position - 1).id);
				UIswitch.bundle(context, MyFixOrderDetailActivity.class, bundle);
				// The list screen closes after opening the detail screen.
				finish();
			}
		}

	}
}
