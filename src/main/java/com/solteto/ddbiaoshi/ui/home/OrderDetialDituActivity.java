/*
 * Map page for one order. It places markers at the fadan and jiedan coordinates from the intent,
 * fits the view to them, and asks the server for the vehicle's position for baobiaoId. A
 * successful reply adds a third marker, widens the view to cover all three points and shows the
 * address.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.task.API;
import com.task.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单地图：发单位置、接单位置和镖车当前位置
 */
public class OrderDetialDituActivity extends BaseHead implements Task.DataListener {

	private Context context;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView typeTv;
	private TextView locationTv;
	/** The points the map shows; the vehicle's joins when it arrives. */
	private LatLngBounds.Builder points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_ditu_activity);
		context = this;
		leftBtn(View.VISIBLE);
		setTitle("订单地图");
		// The intent must carry these extras; a missing coordinate reads as 0.
		Bundle bundle = getIntent().getExtras();
		LatLng fadan = new LatLng(bundle.getDouble("fadanLat"), bundle.getDouble("fadanLng"));
		LatLng jiedan = new LatLng(bundle.getDouble("jiedanLat"), bundle.getDouble("jiedanLng"));
		mMapView = (MapView) FindView.byId(getWindow(), R.id.order_detail_bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.addOverlay(new MarkerOptions().position(fadan).icon(BitmapDescriptorFactory
				.fromResource(R.drawable.btn_ditu_biaozhu)));
		mBaiduMap.addOverlay(new MarkerOptions().position(jiedan).icon(BitmapDescriptorFactory
				.fromResource(R.drawable.btn_ditu_biaoshi)));
		points = new LatLngBounds.Builder().include(fadan).include(jiedan);
		// Moves the camera to fit the bounds of both points.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(points.build()));
		typeTv = (TextView) FindView.byId(getWindow(), R.id.location_info_type_tv);
		locationTv = (TextView) FindView.byId(getWindow(), R.id.location_info_location_tv);
		typeTv.setText("镖车位置");
		locationTv.setText("正在获取…");
		API.getlocation(context, false, this, bundle.getString("baobiaoId"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume, pause and destroy calls forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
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
				// The reply must carry latitude and longitude; if either is missing, the
				// JSONException path shows the no-location text.
				LatLng car = new LatLng(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
				mBaiduMap.addOverlay(new MarkerOptions().position(car).icon(BitmapDescriptorFactory
						.fromResource(R.drawable.btn_ditu_biaoju)));
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(points.include(car).build()));
				// Without an address field, the raw coordinates are shown in the form "lat, lng".
				locationTv.setText(jsonObject.optString("address", car.latitude + ", " + car.longitude));
			} else {
				// Any other retcode shows the server's retmsg, or a default text when retmsg is
				// absent.
				locationTv.setText(jsonObject.optString("retmsg", "暂无位置信息"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			locationTv.setText("暂无位置信息");
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		// Only a toast is shown, so the location text keeps its loading message.
		Toasts.show(context, "获取网络失败");
	}
}
