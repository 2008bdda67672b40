/*
 * Runs the home screen: a side menu with seven account entries, a pull-to-refresh list of open
 * orders, and a map that tracks the device and pins each order that has coordinates. A location
 * listener updates the map, reports the position to the server and loads nearby orders on its
 * first reading. Server replies return through onSuccess/onFail and onSuccesspost/onFailpost,
 * which branch on a type string. orderList is the shared state: HomeAdapter renders it, and the
 * only place that empties it is clearOrders, so order markers leave the map along with their
 * entries. onCreate must build the views and map before starting location, because the listener
 * writes to them.
 */
package com.solteto.ddbiaoshi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cicue.tools.Dip_Px;
import com.cicue.tools.FindView;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.cicue.widget.CircleImageView;
import com.solteto.ddbiaoshi.common.BaseFragment;
import com.solteto.ddbiaoshi.common.DataListener;
import com.solteto.ddbiaoshi.common.Dialog;
import com.solteto.ddbiaoshi.common.ImagePagerActivity;
import com.solteto.ddbiaoshi.common.InternetVoice;
import com.solteto.ddbiaoshi.common.ProblemCache;
import com.solteto.ddbiaoshi.common.XListView;
import com.solteto.ddbiaoshi.data.OrderData;
import com.solteto.ddbiaoshi.ui.home.LoginActivity;
import com.solteto.ddbiaoshi.ui.home.MyEvaluateActivity;
import com.solteto.ddbiaoshi.ui.home.MyFixOrderActivity;
import com.solteto.ddbiaoshi.ui.home.MyFixOrderDetailActivity;
import com.solteto.ddbiaoshi.ui.home.NewsActivity;
import com.solteto.ddbiaoshi.ui.home.PersionInfoActivity;
import com.solteto.ddbiaoshi.ui.home.WebActivity;
import com.solteto.ddbiaoshi.util.VersionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.task.API;
import com.task.Task;
import com.task.TaskPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements its own click handling, data-change pushes from MainApplication.dataListener, the
 * Task and TaskPost reply interfaces and XListView pull events, so every API call here passes this
 * activity as the callback.
 */
public class MainActivity extends BaseFragment implements View.OnClickListener, DataListener.DataChangeListener, Task.DataListener, TaskPost.DataListenerPost, XListView.IXListViewListener{
	HomeAdapter homeAdapter;
	/**
	 * Mirrors the sliding menu's state through its open and close listeners; onKeyDown reads it so
	 * that Back closes the menu instead of counting toward exit.
	 */
	private boolean menuOpen = false;
	ArrayList<String> carPic = new ArrayList<String>();
	private Context context;
	private CircleImageView personHead;
	private ImageView newVersion;
	private XListView xListView;
	MyAdapter adapter;
	TextView messageTv;
	final public static String KEY_TITLE = "title";
	final public static String KEY_MESSAGE = "message";
	final public static String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	/**
	 * Public and static, so other classes can set it; when it is true, onResume hides the unread
	 * badge newsIv.
	 */
	public static Boolean newmes = false;
	private ImageView newsIv;
	/**
	 * Backs HomeAdapter. Entries may hold a map Marker, so empty this list through clearOrders
	 * rather than clear() alone.
	 */
	private ArrayList<OrderData> orderList = new ArrayList<OrderData>();
	private ArrayList<OrderData> orderListTmp = new ArrayList<OrderData>();
	/**
	 * True while no voice clip is playing from a row. The voice button starts playback when it is
	 * true and stops playback when it is false, and the completion listener sets it back to true.
	 */
	private Boolean voiceFlag = true;
	/**
	 * Static, so it can be reached without a reference to the activity; initSlidMenu assigns it,
	 * and onCreate assigns instance.
	 */
	public static SlidingMenu mySlidMenu = null;
	public static MainActivity instance = null;
	private Handler mHandler;
	ImageView nullImg;
	/**
	 * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
	 * always lands in the toast branch.
	 */
	private long mExitTime;
	/**
	 * Filled from the getuserinfo reply, sent with each location report and passed to
	 * MyEvaluateActivity; it is empty until that reply arrives.
	 */
	private String carid="";
	LocationClient mLocClient;
	MyLocationData locData;
    public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Counter for the location-report cycle; it wraps from 120 back to 0.
	 */
	int timeCount = 0;
	/**
	 * True until the first location update triggers the initial order fetch.
	 */
	Boolean first = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_layout);
		// context must be set before initSlidMenu, which converts the menu width with it.
		context = this;
		initSlidMenu();
		initViews();
		instance = this;
		registerMessageReceiver();  // used for receive msg
		// Starts after initViews because the location listener writes to mBaiduMap and
		// dituJingjianTextView, which initViews creates.
		initLocation();
		// Lets pushed order ids arrive through onDataInfoChange.
		MainApplication.dataListener.registerDataChangeListener(this);
		// Both replies are handled in onSuccess, under getScope and lastversionauto.
		API.getScope(context, false, this);
		API.getLastVersionAuto(context, this);
	}
	
	
	
	/**
	 * 地圖  sdk  相關初始化--------------------
	 */
	private void initLocation(){
		mLocClient = new LocationClient(context);
	    mLocClient.registerLocationListener(myListener);
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);// 打开gps
	    option.setCoorType("bd09ll"); // 设置坐标类型
	    // A scan span makes the client deliver repeated updates instead of a single one, so
	    // onReceiveLocation keeps running until stop() is called.
	    option.setScanSpan(10000);
	    // Address lookup is needed because the listener shows getAddrStr and stores it in the
	    // marker bundle.
	    option.setIsNeedAddress(true);
	    mLocClient.setLocOption(option);
	    // onPause stops this client and onResume restarts it; the isStarted check in onResume
	    // keeps it from being started a second time after this call.
	    mLocClient.start();
	}
    /**
     * For each location update, it moves the location dot, shows the address, loads orders once,
     * reports the position on a cycle, zooms once, replaces the own-position marker and retries
     * the scope request.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
    		// The accuracy radius is the scope value from the server, or DEFAULT_SCOPE until a
    		// getScope reply arrives.
    		locData = new MyLocationData.Builder()
			.accuracy(scope)
			.direction(0)
            .latitude(location.getLatitude())
            .longitude(location.getLongitude())
            .build();
    		mBaiduMap.setMyLocationData(locData);
			dituJingjianTextView.setText(location.getAddrStr());
			// Only the first update loads orders; later reloads come from onRefresh, using the
			// stored locData.
			if(first){
				API.tasks(context, false, MainActivity.this, locData.latitude+"", locData.longitude+"");
				first = false;
			}
			// the position is reported on the first fix and then every 120 fixes
			if(timeCount == 0){
				API.location(context, MainActivity.this, carid, locData.latitude+"", locData.longitude+"");
			}
			timeCount ++;
			if(timeCount == 120){
				timeCount = 0;
			}
			LatLng  ll = new LatLng(location.getLatitude(),location.getLongitude());
			// Zooms to level 10 on the first update only; later updates leave the camera where the
			// user put it.
			if(isFirstLocationBaiduMap){
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 10);
				mBaiduMap.animateMapStatus(u);
				isFirstLocationBaiduMap = false;
			}
			// Only one own-position marker stays on the map. The new one carries the address in
			// its bundle, for the info window opened by the marker click listener.
			if(mMarker!=null){
				mMarker.remove();
			}
			Bundle bundle = new Bundle();
			bundle.putString("addr", location.getAddrStr());
			OverlayOptions ooBiaoshi = new MarkerOptions().position(ll).icon(bdbiaoshi)
					.zIndex(15).draggable(true).extraInfo(bundle);
			mMarker = (Marker) (mBaiduMap.addOverlay(ooBiaoshi));
			// While scope still equals DEFAULT_SCOPE, each update asks for it again; a reply that
			// lacks scope, or returns 2999, keeps this repeating.
			if(DEFAULT_SCOPE==scope){
				API.getScope(context, false, MainActivity.this);
			}
        }
    }
    /**
     * left-top person slide menu
     */
	private void initSlidMenu() {
		mySlidMenu = new SlidingMenu(this);
		mySlidMenu.setMode(SlidingMenu.LEFT);
		// With TOUCHMODE_NONE, swiping does not open the menu; it moves only through toggle()
		// calls such as the personcenter button.
		mySlidMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// Converts 279 dp to pixels for the current screen density.
		int width = Math.round(Dip_Px.dip2px(context, 279));
		mySlidMenu.setBehindWidth(width);
		mySlidMenu.setFadeDegree(0.35f);
		// Once attached and given its layout, the menu is part of the window, which is why
		// FindView.byId(getWindow(), ...) finds personcenter_list and the head view.
		mySlidMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		mySlidMenu.setMenu(R.layout.personcenter);
		mySlidMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			
			@Override
			public void onOpen() {
				menuOpen = true;
			}
		});
		mySlidMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				menuOpen = false;
			}
		});
		ListView lv = (ListView) FindView.byId(getWindow(), R.id.personcenter_list);
		adapter = new MyAdapter(context);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new itemOnclickListener());
		personHead = (CircleImageView) FindView.byId(getWindow(), R.id.personcenter_head);
	}
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Fixed at seven rows, matching cases 0 to 6 in initPersonListview and
			// itemOnclickListener; adding a row means changing all three.
			return 7;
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
			// A new row is inflated on every call, without reusing convertView, so
			// initPersonListview captures newsIv and newVersion again whenever rows 2 and 4 are
			// rebuilt.
			View view = inflater.inflate(R.layout.personcenter_list_item, null);
			initPersonListview(view, position);
			return view;
		}
		
	}
	/**
	 * Fills one menu row by position. Besides the icon and label, it stores the badge images of
	 * row 2 (newsIv) and row 4 (newVersion) in fields, which stay null until those rows have been
	 * built.
	 */
	private void initPersonListview(View view, int pos) {
		TextView textView = (TextView) FindView.byId(view, R.id.personcenter_list_item_text);
		ImageView imageView = (ImageView) FindView.byId(view, R.id.personcenter_list_item_image);
		switch (pos) {
		case 0:
			imageView.setBackgroundResource(R.drawable.tubiao_gerenxinxi);
			textView.setText("个人信息");
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.tubiao_wodeweixiudan);
			textView.setText("我的维修单");
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.tubiao_xiaoxizhongxin);
			newsIv = (ImageView) FindView.byId(view, R.id.personcenter_list_item_image1);
			textView.setText("消息中心");
			break;
		case 3:
			imageView.setBackgroundResource(R.drawable.tubiao_wodepingjia);
			textView.setText("我的评价");
			break;
		case 4:
			imageView.setBackgroundResource(R.drawable.tubiao_banbengengxin);
			TextView versionTv = (TextView) FindView.byId(view, R.id.personcenter_list_item_textv);
			newVersion = (ImageView) FindView.byId(view, R.id.personcenter_list_item_image1);
			versionTv.setText("V"+VersionUtils.getVersionName(context));
			versionTv.setVisibility(View.VISIBLE);
			textView.setText("版本升级");
			break;
		case 5:
			imageView.setBackgroundResource(R.drawable.tubiao_didifuwu);
			textView.setText("滴滴服务");
			break;
		case 6:
			imageView.setBackgroundResource(R.drawable.tubiao_tuichuzhanghao);
			textView.setText("退出账号");
			break;

		default:
			break;
		}
	}
	private class itemOnclickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the row order set in initPersonListview.
			switch (position) {
			case 0:
				UIswitch.single(context, PersionInfoActivity.class);
				break;
			case 1:
				UIswitch.single(context, MyFixOrderActivity.class);
				break;
			case 2:
				UIswitch.single(context, NewsActivity.class);
				break;
			case 3:
				// MyEvaluateActivity receives, under the key id, the carid from the last
				// getuserinfo reply.
				Bundle bundle = new Bundle();
				bundle.putString("id", carid);
				UIswitch.bundle(context, MyEvaluateActivity.class, bundle);
				break;
			case 4:
				// Manual version check handled under lastversion in onSuccess. Unlike the
				// automatic check, it opens the download at once, or shows a toast when the app is
				// already current.
				API.getLastVersion(context, MainActivity.this);
				break;
			case 5:
				UIswitch.single(context, WebActivity.class);
				break;
			case 6:
				// The Dialog labels are static fields, so they are set before each show. The
				// logout steps remove login, uid and token, stop push, open LoginActivity and
				// finish this screen.
				Dialog.ok = "确定";
				Dialog.cancle = "取消";
				Dialog.showSelectDialog(MainActivity.this, "您确定要退出登录吗？", new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
	                }
					@Override
					public void cancel() {
						SharedPreference.remove(context, "login");
						SharedPreference.remove(context, "uid");
						SharedPreference.remove(context, "token");
						JPushInterface.stopPush(context);
						UIswitch.single(context, LoginActivity.class);
						finish();
					}
				});
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * views, order list and map initialisation
	 */
	private void initViews() {
		TextView personCenterBt = (TextView) FindView.byId(getWindow(), R.id.personcenter);
		personCenterBt.setOnClickListener(this);
		// The list and the map are set up first; the rest wires the buttons that switch between
		// dituLayout and dituJingjianLayout.
		initListview();
		initBaiduMap();
		messageTv = (TextView) FindView.byId(getWindow(), R.id.home_message);
		messageTv.setOnClickListener(this);
		
		FindView.byId(getWindow(),R.id.home_ditu_shouqi_btn).setOnClickListener(this);
		dituLayout = (RelativeLayout) FindView.byId(getWindow(),R.id.home_ditu_layout);
		dituJingjianLayout = (LinearLayout) FindView.byId(getWindow(),R.id.home_ditu_jingjian_layout);
		dituJingjianTextView = (TextView) FindView.byId(getWindow(),R.id.home_ditu_jingjian_tv);
		FindView.byId(getWindow(),R.id.home_ditu_jingjian_zhankai_btn).setOnClickListener(this);
		FindView.byId(getWindow(),R.id.home_ditu_juzhong_btn).setOnClickListener(this);
		// dituLayout starts visible and dituJingjianLayout hidden; onClick swaps them.
		dituJingjianLayout.setVisibility(View.GONE);
	}
	public class MessageReceiver extends BroadcastReceiver {
		@Override
    	public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            	String messge = intent.getStringExtra(KEY_MESSAGE);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
        }
    }
    }
	private void initListview(){
		// Created on the main thread here; later it delays hiding messageTv and ending a refresh.
		mHandler = new Handler();
		homeAdapter = new HomeAdapter(context);
		xListView = (XListView) FindView.byId(getWindow(), R.id.home_list);
		xListView.setAdapter(homeAdapter);
		xListView.see();
		// Pull-up loading is enabled, but onLoadMore only ends the gesture; no further page is
		// fetched.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(MainActivity.this);
		// onSuccess and onFail show it when orderList is empty, with one image for no data and
		// another for a failed fetch.
		nullImg = (ImageView) FindView.byId(getWindow(), R.id.myevaluate_null);
	}
	
	private TextView dituJingjianTextView = null;
	private LinearLayout dituJingjianLayout = null;
	private RelativeLayout dituLayout = null;
	/**
	 * Binds one order row. The pos check keeps a position past the end of orderList from throwing
	 * and leaves that layout unfilled.
	 */
	private void initHomeListview(View view, final int pos) {
		if(pos<orderList.size()){
			TextView typeTv = (TextView) FindView.byId(view, R.id.home_list_type);
			TextView endTv = (TextView) FindView.byId(view, R.id.home_list_endtime);
			TextView brandTv = (TextView) FindView.byId(view, R.id.home_list_brand);
			TextView maintimeTv = (TextView) FindView.byId(view, R.id.home_list_time);
			TextView addrTv = (TextView) FindView.byId(view, R.id.home_list_addr);
			TextView problemTv = (TextView) FindView.byId(view, R.id.home_list_problem);
			TextView problemTvDetial = (TextView) FindView.byId(view, R.id.home_list_problem_tv);
			final Button voiceBt = (Button) FindView.byId(view, R.id.home_list_voice);
			GridView gridView = (GridView) FindView.byId(view, R.id.home_gridview);
			final ArrayList<String> picUrl = new ArrayList<String>();
			
			// images is a comma-separated URL list. For example, "u1,u2,u3" gives three cells in a
			// three-column grid, and tapping one opens ImagePagerActivity at that index.
			if(!orderList.get(pos).image.equals("")){
				String[] array = orderList.get(pos).image.split(",");
				for (int i = 0; i < array.length; i++) {
					picUrl.add(array[i]);
				}
				GridAdapter gridAdapter = new GridAdapter(context, picUrl);
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(gridAdapter);
				gridView.setNumColumns(3);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						imageBrower(position, picUrl);
					}
				});
			}
			// A type of "0" selects the first label; any other value selects the second.
			if(orderList.get(pos).type.equals("0")){
				typeTv.setText("实时订单");
			}else{
				typeTv.setText("预约订单");
			}
			brandTv.setText("车型："+orderList.get(pos).brand);
			maintimeTv.setText("服务时间："+orderList.get(pos).maintenanceTime);
			addrTv.setText("服务地点："+orderList.get(pos).addr);
			// The text-description view stays hidden unless the order has text.
			if(!orderList.get(pos).problemtext.equals("")){
				problemTvDetial.setVisibility(View.VISIBLE);
				problemTvDetial.setText(orderList.get(pos).problemtext);
			}
			// Takes characters 11 through 15 of taskEndTime, which is the HH:mm part of a
			// "yyyy-MM-dd HH:mm:ss" value. A shorter string throws
			// StringIndexOutOfBoundsException.
			String time = orderList.get(pos).endTime.substring(11,16);
			endTv.setText("任务结束时间："+time);
			// Turns the problem code into display text by querying the local problem table for the
			// row whose code matches and reading its value column.
			ProblemCache problemCache = new ProblemCache(context);
			String[] column = { "value" };
			String[] value = { orderList.get(pos).problem };
			String subcode = problemCache.query(context, "problem", column,
					"code=?", value);
			problemTv.setText("车辆问题："+subcode);
			if(!orderList.get(pos).voice.equals("")){
				voiceBt.setVisibility(View.VISIBLE);
				voiceBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles playback through the shared InternetVoice.mMediaPlayer. The
						// first tap starts the clip and switches the button image; a second tap,
						// or the clip ending, releases the player, nulls it and restores the
						// image.
						if (voiceFlag) {
							InternetVoice.init_mediaPlayer(orderList.get(pos).voice);
							voiceBt.setBackgroundResource(R.drawable.btn_yuyin2_selected);
							InternetVoice.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									voiceBt.setBackgroundResource(R.drawable.btn_yuyin2);
									mp.release();
									InternetVoice.mMediaPlayer = null;
									voiceFlag = true;
								}
							});
							voiceFlag = false;
						} else {
							InternetVoice.mMediaPlayer.stop();
							InternetVoice.mMediaPlayer.release();
							voiceFlag = true;
							InternetVoice.mMediaPlayer = null;
							voiceBt.setBackgroundResource(R.drawable.btn_yuyin2);
						}

					}
				});
			}
			Button submit = (Button) FindView.byId(view, R.id.home_list_submit);
			// Only orders with status "0" get a working grab button. onSuccesspost sets the status
			// to "1", so the rebuilt row shows the gray shape and has no listener.
			if(orderList.get(pos).status.equals("0")){
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The reply arrives in onSuccesspost with the order id as its type.
						API.robtask(context, MainActivity.this,orderList.get(pos).id);
					}
				});
			}else{
				submit.setBackgroundResource(R.drawable.shape_btgray);
			}
		}
	}
	
	
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Marker icons: bdbiaoshi for the device position, bdzhanweifu for the location layer
	 * configured in initBaiduMap, and bdbiaozhu for orders.
	 */
	BitmapDescriptor bdbiaoshi = BitmapDescriptorFactory.fromResource(R.drawable.btn_ditu_biaoshi);  
	BitmapDescriptor bdzhanweifu = BitmapDescriptorFactory.fromResource(R.drawable.ditu_zhanweifu);
	BitmapDescriptor bdbiaozhu = BitmapDescriptorFactory.fromResource(R.drawable.btn_ditu_biaozhu);  
	private Marker mMarker;
	private Boolean isFirstLocationBaiduMap = true;
	/**
	 * Used as the accuracy of the location data. DEFAULT_SCOPE is static, so it is already set
	 * when this instance field reads it.
	 */
	private long scope = DEFAULT_SCOPE;
	private static final Long DEFAULT_SCOPE = 2999L;
	private void initBaiduMap() {
		mMapView = (MapView) FindView.byId(getWindow(), R.id.home_bmapView);
		mMapView.showZoomControls(false);  
		mBaiduMap = mMapView.getMap();
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		//定位初始化
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, bdzhanweifu));
		mBaiduMap.setMyLocationEnabled(true);
		// Tapping the empty map closes any open info window.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only markers whose bundle has a non-empty addr get an info window. The address
				// is drawn on a TextView, converted to a bitmap and shown at the marker position
				// with a y offset of -47; tapping the window closes it.
				Bundle bundle = marker.getExtraInfo();
				if(bundle!=null){
					String addr = bundle.getString("addr");
					if(addr!=null&&addr.length()>0){
						TextView tv = new TextView(context);
						tv.setTextColor(getResources().getColor(R.color.white));
						tv.setGravity(Gravity.CENTER);
						tv.setBackgroundResource(R.drawable.bg_ditubiaozhu);
						tv.setText(addr);
						InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tv), marker.getPosition(), -47, new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								mBaiduMap.hideInfoWindow();
							}
						});
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				return false;
			}
		});
	}
	
	
	
    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.btn_ditu_biaoju);


	/**
	 * Shows one cell per URL, loading each image through the shared ImageLoader and stretching it
	 * with FIT_XY.
	 */
	private class GridAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private ArrayList<String> picUrl;
		public GridAdapter(Context context,ArrayList<String> picUrl) {
			inflater = LayoutInflater.from(context);
			this.picUrl = picUrl;
		}
		@Override
		public int getCount() {
			return picUrl.size();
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
		public View getView(int position, View convertView,ViewGroup parent) {
			View view = inflater.inflate(R.layout.gridview_item, null);
			ImageView iv = (ImageView)view.findViewById(R.id.imageview);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(picUrl.get(position), iv);
			return view;
		}
	}
	/**
	 * Reads orderList directly, so every change to that list must be followed by
	 * notifyDataSetChanged. Each row is freshly inflated and then bound by initHomeListview.
	 */
	private class HomeAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		public HomeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return orderList.size();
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
			View view = inflater.inflate(R.layout.home_list, null);
			initHomeListview(view, position);
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personcenter:
			// Opens or closes the menu; its open and close listeners then update menuOpen.
			mySlidMenu.toggle();
			break;
		case R.id.home_message:
			messageTv.setVisibility(View.GONE);
			break;
		// Hides dituLayout in favour of the compact address bar; home_ditu_jingjian_zhankai_btn
		// reverses this.
		case R.id.home_ditu_shouqi_btn:
			dituLayout.setVisibility(View.GONE);
			dituJingjianLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.home_ditu_juzhong_btn:
			// Centres on the last position the location listener passed to setMyLocationData;
			// before the first fix there is none, and the map stays as it is.
			if (mBaiduMap.getLocationData() == null)
				break;
			LatLng ll = new LatLng(mBaiduMap.getLocationData().latitude,
					mBaiduMap.getLocationData().longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			break;
		case R.id.home_ditu_jingjian_zhankai_btn:
			dituLayout.setVisibility(View.VISIBLE);
			dituJingjianLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		// homeInForeground is false while this screen is not in the foreground. onResume sets it
		// back to true.
		MainApplication.homeInForeground = false;
		super.onPause();
		 //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        mMapView.onPause();
        if (mLocClient.isStarted())
            mLocClient.stop();
	}
	@Override
	public void onResume() {
		super.onResume();
		// User info is reloaded on every return to this screen, refreshing the menu header, carid,
		// the stored brand and the badges.
		API.getuserinfo(context, false, this);
		MainApplication.homeInForeground = true;
		if(newmes){
			if(newsIv!=null){
				newsIv.setVisibility(View.GONE);
			}
		}
		
		//在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
        mMapView.onResume();
        // Restarts the location updates that onPause stopped.
        if (!mLocClient.isStarted())
        	mLocClient.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (menuOpen) {
				mySlidMenu.toggle();
			} else {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toasts.show(context, "再按一次退出程序");
					mExitTime = System.currentTimeMillis();
					
				} else {
					ImageLoader.getInstance().clearMemoryCache();
					finish();
					System.exit(0);
				}
				flag = true;
			}
			break;
		default:
			break;
		}
		return flag;
	}

	// for receive customer msg from jpush server
	public void registerMessageReceiver() {
        // Registered from onCreate and unregistered in onDestroy; the filter accepts only
        // MESSAGE_RECEIVED_ACTION.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		// 取消广播 
		unregisterReceiver(mMessageReceiver);
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onDataInfoChange(String id) {
		// Fetches the single order with this id. The gettask branch of onSuccess puts it at the
		// top of the list, pins it on the map and briefly shows messageTv.
		API.gettask(context, true, this,id);
	}

	@Override
	public void onSuccess(String json,String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			if(retcode.equals("1")){
				if(type.equals("lastversion")){
					// appver defaults to 1 when absent. A value higher than the installed version
					// code opens downloadurl in a viewer; otherwise a toast says the app is
					// already current.
					int versionCode = jsonObject.optInt("appver", 1);
					if(versionCode > VersionUtils.getVersionCode(context)){
						Uri uri = Uri.parse(jsonObject.getString("downloadurl"));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}else{
						Toasts.show(context, "已是最新版本");
					}
				}else if(type.equals("gettask")){
					JSONObject jsonObject1 = jsonObject.getJSONObject("taskinfo");
					OrderData data = new OrderData();
					data.id = jsonObject1.optString("id", "");
					data.brand = jsonObject1.optString("brand","");
					data.maintenanceTime = jsonObject1.optString("maintenanceTime", "");
					data.addr = jsonObject1.optString("address","");
					data.problem = jsonObject1.optString("maintenanceType","");
					data.problemtext = jsonObject1.optString("textDescription","");
					data.voice = jsonObject1.optString("voiceDescription","");
					data.image = jsonObject1.optString("images","");
					data.type = jsonObject1.optString("type", "");
					data.endTime = jsonObject1.optString("taskEndTime", "");
					// Every new order starts at status "0", which makes its grab button active.
					data.status = "0";
					data.lat = jsonObject1.optDouble("latitude", 0);
					data.lng = jsonObject1.optDouble("longitude", 0);
					// A marker is added only when both coordinates are positive, so a missing
					// value, which defaults to 0, gets no marker. The marker is kept on the order
					// so that clearOrders can remove it.
					if(data.lat>0&&data.lng>0){
						Bundle b = new Bundle();
						b.putString("addr", data.addr);
						LatLng llB = new LatLng(data.lat,data.lng);
						OverlayOptions ooBiaoshi = new MarkerOptions().position(llB).icon(bdbiaozhu)
								.zIndex(20).draggable(true).extraInfo(b);
						data.marker = (Marker) mBaiduMap.addOverlay(ooBiaoshi);
					}
					// Pushed orders go to the top of the list. messageTv appears and mHandler
					// hides it again after 2000 ms.
					orderList.add(0, data);
					homeAdapter.notifyDataSetChanged();
					onLoad();
					messageTv.setVisibility(View.VISIBLE);
					messageTv.setText("您有新订单，请点击查看");
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							messageTv.setVisibility(View.GONE);
						}
					}, 2000);
				}else if(type.equals("tasks")){
					JSONArray jsonList = jsonObject.getJSONArray("list");
					// The tasks reply replaces the whole list: old markers are removed first, then
					// each entry is appended in server order.
					clearOrders();
					for (int i = 0; i < jsonList.length(); i++) {
						JSONObject tmpJson = jsonList.getJSONObject(i);
						if (null != tmpJson ) {
							OrderData data = new OrderData();
							data.id = tmpJson.optString("id", "");
							data.brand = tmpJson.optString("brand","");
							data.maintenanceTime = tmpJson.optString("maintenanceTime", "");
							data.addr = tmpJson.optString("address","");
							data.problem = tmpJson.optString("maintenanceType","");
							data.problemtext = tmpJson.optString("textDescription","");
							data.voice = tmpJson.optString("voiceDescription","");
							data.image = tmpJson.optString("images","");
							data.type = tmpJson.optString("type", "");
							data.endTime = tmpJson.optString("taskEndTime", "");
							data.status = "0";
							data.lat = tmpJson.optDouble("latitude", 0);
							data.lng = tmpJson.optDouble("longitude", 0);
							if(data.lat>0&&data.lng>0){
								Bundle b = new Bundle();
								b.putString("addr", data.addr);
								LatLng llB = new LatLng(data.lat,data.lng);
								OverlayOptions ooBiaoshi = new MarkerOptions().position(llB).icon(bdbiaozhu)
										.zIndex(20).draggable(true).extraInfo(b);
								data.marker = (Marker) mBaiduMap.addOverlay(ooBiaoshi);
							}
							orderList.add(data);
						}
					}
					homeAdapter.notifyDataSetChanged();
					onLoad();
				}else if(type.equals("getuserinfo")){
					String image = jsonObject.optString("photo", "");
					String name = jsonObject.optString("name", "");
					String level = jsonObject.optString("level", "");
					// personInfo is kept on MainApplication, and the car brand goes into shared
					// preferences under carbrand.
					MainApplication.personInfo = jsonObject.optString("serviceinfo", "");
					carid = jsonObject.optString("carid", "");
					String brand = jsonObject.optString("brand","");
					SharedPreference.put(context, "carbrand", brand);
					personHead.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(image, personHead);
					TextView nameTv = (TextView) FindView.byId(getWindow(), R.id.personcenter_name);
					nameTv.setText(name);
					RatingBar ratingBar = (RatingBar) FindView.byId(getWindow(), R.id.personcenter_star);
					// level drives both the star bar and its text.
					ratingBar.setRating(Float.parseFloat(level));
					TextView starTv = (TextView) FindView.byId(getWindow(), R.id.personcenter_startv);
					starTv.setText(level);
					String newmessage = jsonObject.optString("newmessage", "");
					if(newmessage.equals("1")){
						if(newsIv!=null){
							newsIv.setVisibility(View.VISIBLE);
						}
					}
					// This comparison only shows the newVersion badge; the update prompt itself
					// comes from the lastversionauto reply.
					int version = jsonObject.optInt("version", 1);
					if(version>VersionUtils.getVersionCode(context)){
						newVersion.setVisibility(View.VISIBLE);
					}
				}else if("getScope".equalsIgnoreCase(type)){
					// A reply without scope keeps DEFAULT_SCOPE, so the location listener keeps
					// asking for it.
					scope = jsonObject.optLong("scope", DEFAULT_SCOPE);
				}else if(type.equals("lastversionauto")){
					int versionCode = jsonObject.optInt("appver", 1);
					// downloadurl is read with getString, so a reply that lacks it throws before
					// the version check and no prompt is shown.
					final String downLoadUrl = jsonObject.getString("downloadurl");
					if(versionCode > VersionUtils.getVersionCode(context)){
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("滴滴镖师");
						builder.setMessage("版本升级了，马上点击更新吧！");
						// The positive button opens the download URL; the negative one only closes
						// the dialog.
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Uri uri = Uri.parse(downLoadUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						});
						builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
						builder.show();
					}
				}
			}else if(retcode.equals("401")){
				// Expired login: clears the stored login, uid and token, stops push and switches
				// to LoginActivity.
				Toasts.show(context, "账号已过期，请重新登录");
				SharedPreference.remove(context, "login");
				SharedPreference.remove(context, "uid");
				SharedPreference.remove(context, "token");
				JPushInterface.stopPush(context);
				finish();
				UIswitch.single(context, LoginActivity.class);
			}
			if(orderList.size()==0){
				nullImg.setImageResource(R.drawable.tupian_zaiwushuju);
				nullImg.setVisibility(View.VISIBLE);
			}else{
				nullImg.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onLoad();
		}
	}
	@Override
	public void onFail(Exception e, String type) {
		Toasts.show(context, "网络加载失败");
		onLoad();
		if(type.equals("tasks")){
			nullImg.setImageResource(R.drawable.tupian_wangluobugeili);
			nullImg.setVisibility(View.VISIBLE);
			clearOrders();
			homeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes each order's map marker before emptying the list, so no order pin outlives its
	 * entry.
	 */
	private void clearOrders() {
		for (int j = 0; j < orderList.size(); j++) {
			 if(orderList.get(j).marker!=null){
				 orderList.get(j).marker.remove();
				 orderList.get(j).marker = null;
			 }
		}
		orderList.clear();
	}
	
	
	@Override
	public void onSuccesspost(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			if(type.equals("location")){
				if(retcode.equals("401")){
					Toasts.show(context, "账号已过期，请重新登录");
					SharedPreference.remove(context, "login");
					SharedPreference.remove(context, "uid");
					SharedPreference.remove(context, "token");
					JPushInterface.stopPush(context);
					finish();
					UIswitch.single(context, LoginActivity.class);
				}
			}else{
				// for a grab-order request the type is the order id
				for (int i = 0; i < orderList.size(); i++) {
					// The matching order is marked "1" whatever the retcode, and the list redraws
					// it with a gray, inactive button.
					if(orderList.get(i).id.equals(type)){
						orderList.get(i).status = "1";
						homeAdapter.notifyDataSetChanged();
						break;
					}
				}
				// On success the detail screen opens with the order id; any code other than 1 or
				// 401 shows the server's retmsg.
				if(retcode.equals("1")){
					Bundle bundle = new Bundle();
					bundle.putString("id", type);
					Toasts.show(context, "抢单成功");
					UIswitch.bundle(context, MyFixOrderDetailActivity.class, bundle);
				}else if(retcode.equals("401")){
					Toasts.show(context, "账号已过期，请重新登录");
					SharedPreference.remove(context, "login");
					SharedPreference.remove(context, "uid");
					SharedPreference.remove(context, "token");
					JPushInterface.stopPush(context);
					finish();
					UIswitch.single(context, LoginActivity.class);
				}else{
					Toasts.show(context, jsonObject.optString("retmsg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailpost(Exception e, String type) {
		Toasts.show(context, "网络加载失败");
	}

	
	@Override
	public void onRefresh() {
		messageTv.setVisibility(View.GONE);
		orderListTmp.clear();
		if(locData==null){
			onLoad();
		}else{
			API.tasks(context, false, this, locData.latitude+"", locData.longitude+"");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoad();
				}
			}, 2000);
		}
	}
	@Override
	public void onLoadMore() {
		onLoad();
	}
	private void onLoad() {
		// Resets the list's header and footer after a refresh or load attempt and sets the
		// refresh-time label.
		xListView.hide();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	private void imageBrower(int position, ArrayList<String> urls2) {
		// Passes the full URL list and the tapped index to ImagePagerActivity under image_urls and
		// image_index.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}
