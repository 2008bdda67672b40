/*
 * Shows one repair order's details, loading them by the order id passed in the Intent and filling
 * the screen in the onSuccess callback. The buttons shown depend on the order status, and the
 * screen offers cancel, add remark, delete, call, voice playback, image browsing and a map view.
 * The delete request's reply arrives in onSuccesspost. Remark fields live in public static
 * strings, which onSuccess fills, onResume re-renders and onDestroy clears.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.Dialog;
import com.solteto.ddbiaoshi.common.ImagePagerActivity;
import com.solteto.ddbiaoshi.common.InternetVoice;
import com.solteto.ddbiaoshi.common.ProblemCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.task.API;
import com.task.Task;
import com.task.TaskPost;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task.DataListener receives the order-detail reply through onSuccess/onFail, and
 * TaskPost.DataListenerPost receives the delete reply through onSuccesspost/onFailpost.
 */
public class MyFixOrderDetailActivity extends BaseHead implements
		Task.DataListener, TaskPost.DataListenerPost {

	private Button dituBtn;
	/**
	 * The coordinates are boxed Doubles, so null means no order has loaded yet; the map click
	 * handler relies on that to ignore taps before data arrives.
	 */
	private Double fadanLat;
	private Double fadanLng;
	private Double jiedanLat;
	private Double jiedanLng;
	private Context context;
	ProgressDialog progressDialog;
	Button addBt;
	Button deleteBt;
	Button cancleBt;
	String id;
	Button recordBt;
	GridView gv;
	TextView taskNoTv;
	TextView statusTv;
	ImageView head;
	LinearLayout noteLayout;
	TextView notePlateTv;
	TextView noteNameTv;
	TextView noteInsureTv;
	TextView chexingTv;
	TextView dipanhaoTv;
	TextView baoyangshijianTv;
	TextView weixiujiluTv;
	/**
	 * These remark values are static, so they outlive this instance and are shared by every copy
	 * of the screen; onSuccess writes them, onResume re-applies the non-empty ones, and onDestroy
	 * blanks them.
	 */
	public static String notePlate = "";
	public static String noteName = "";
	public static String dipanhao="";
	public static String noteInsure = "";
	public static String noteBrand = "";
	public static String notetime = "";
	public static String notefix = "";
	TextView timeTv;
	TextView addrTv;
	TextView problemTv;
	TextView problemTextTv;
	String voice;
	/**
	 * The image grid's adapter and the image browser both read this list; onSuccess appends to it
	 * and never clears it.
	 */
	ArrayList<String> picUrl = new ArrayList<String>();
	String status;
	private String phoneNum;
	private LinearLayout moneylay;
	private TextView moneyTv;
	String baobiaoId;
	String baobiaoType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfixorderdetail_activity);
		// The launching Intent must carry an "id" extra; that id is reused for loading,
		// cancelling, adding remarks and deleting.
		id = getIntent().getExtras().getString("id");
		context = this;
		// The detail request is sent here, and the progress dialog stays up until onSuccess or
		// onFail dismisses it.
		API.gettask(context, true, this, id);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载数据....");
		progressDialog.show();
		initView();
	}

	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("维修单详情");
		init_gridview();
		addBt = (Button) FindView.byId(getWindow(), R.id.myfixorderdetail_add);
		addBt.setOnClickListener(this);
		deleteBt = (Button) FindView.byId(getWindow(),
				R.id.myfixorderdetail_delete);
		deleteBt.setOnClickListener(this);
		cancleBt = (Button) FindView.byId(getWindow(),
				R.id.myfixorderdetail_cancle);
		cancleBt.setOnClickListener(this);
		Button phoneBt = (Button) FindView.byId(getWindow(),
				R.id.myfixorderdetail_phone);
		phoneBt.setOnClickListener(this);
		recordBt = (Button) FindView.byId(getWindow(), R.id.myorder_voice);
		recordBt.setOnClickListener(this);
		taskNoTv = (TextView) FindView.byId(getWindow(),
				R.id.orderdetail_taskNo);
		statusTv = (TextView) FindView.byId(getWindow(),
				R.id.orderdetail_status);
		timeTv = (TextView) FindView.byId(getWindow(), R.id.orderdetail_time);
		addrTv = (TextView) FindView.byId(getWindow(), R.id.orderdetail_addr);
		problemTv = (TextView) FindView.byId(getWindow(),
				R.id.orderdetail_problem);
		problemTextTv = (TextView) FindView.byId(getWindow(),
				R.id.orderdetail_problem_tv);
		head = (ImageView) FindView.byId(getWindow(),
				R.id.myfixorderdetail_head);
		noteLayout = (LinearLayout) FindView.byId(getWindow(),
				R.id.myfixorderdetail_note);
		notePlateTv = (TextView) FindView.byId(getWindow(),
				R.id.myfixorderdetail_notebrand);
		noteInsureTv = (TextView) FindView.byId(getWindow(),
				R.id.myfixorderdetail_noteinsure);
		noteNameTv = (TextView) FindView.byId(getWindow(),
				R.id.myfixorderdetail_notename);
		moneylay = (LinearLayout) FindView.byId(getWindow(), R.id.myfixorderdetail_moneylay);
		moneyTv = (TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_money);
		//地图按钮
		dituBtn = (Button) FindView.byId(getWindow(), R.id.orderdetail_nav_ditu_img);
		dituBtn.setOnClickListener(this);
		dipanhaoTv=(TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_dipanhao);
		chexingTv=(TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_chexing);
		baoyangshijianTv=(TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_baoyangshijian);
		weixiujiluTv=(TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_weixiujilu);
	}

	/**
	 * 图片初始化
	 */
	private void init_gridview() {
		myAdapter = new MyAdapter(context);
		gv = (GridView) FindView.byId(getWindow(), R.id.myfixorderdetail_gridview);
		gv.setAdapter(myAdapter);
		// Images are laid out three per row; the grid only becomes visible once onSuccess finds at
		// least one image URL.
		gv.setNumColumns(3);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The whole URL list and the tapped index are handed over, so the pager opens on
				// the tapped image and can still swipe through the others.
				imageBrower(position, picUrl);
			}
		});
	}

	/**
	 * Packs the URL list under "image_urls" and the start position under "image_index" for
	 * ImagePagerActivity.
	 */
	private void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/** 图片适配器 */
	private class MyAdapter extends BaseAdapter {
		Context context = null;
		private LayoutInflater inflater = null;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count follows picUrl directly, so calling notifyDataSetChanged after appending
			// URLs is enough to show the new images.
			return picUrl.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the URL; callers get the URL from picUrl
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.gridview_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.imageview);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(picUrl.get(position), iv);
			return view;
		}
	};

	MyAdapter myAdapter;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static remark values here stops the next opened order from showing this
		// order's remarks.
		noteBrand = "";
		notefix = "";
		noteInsure = "";
		noteName = "";
		notetime = "";
		notePlate = "";
		dipanhao="";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders the remark values each time the screen comes back, for example after
		// returning from AddRemarkActivity, which is opened without finishing this screen. Only
		// non-empty values turn their views on; an empty value leaves the view as it was.
		if (!notePlate.equals("")) {
			noteLayout.setVisibility(View.VISIBLE);
			notePlateTv.setText("车牌号："+notePlate);
		}
		if (!noteName.equals("")) {
			noteNameTv.setVisibility(View.VISIBLE);
			noteNameTv.setText("姓名："+noteName);
		}
		if (!noteInsure.equals("")) {
			noteInsureTv.setVisibility(View.VISIBLE);
			noteInsureTv.setText("车辆保险记录："+noteInsure);
		}
		if (!dipanhao.equals("")) {
			dipanhaoTv.setVisibility(View.VISIBLE);
			dipanhaoTv.setText("底盘号："+dipanhao);
		}
		if (!noteBrand.equals("")) {
			chexingTv.setVisibility(View.VISIBLE);
			chexingTv.setText("车型："+noteBrand);
		}
		if (!notetime.equals("")) {
			baoyangshijianTv.setVisibility(View.VISIBLE);
			baoyangshijianTv.setText("上次保养时间："+notetime);
		}
		if (!notefix.equals("")) {
			weixiujiluTv.setVisibility(View.VISIBLE);
			weixiujiluTv.setText("维修记录："+notefix);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			// The header back button opens the order list explicitly and then closes this screen.
			UIswitch.single(context, MyFixOrderActivity.class);
			finish();
			break;
		case R.id.myfixorderdetail_cancle:// 取消订单
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			// The cancel flow gets the order id and this screen finishes, so returning does not
			// show a stale order.
			UIswitch.bundle(context, CancleOrderActivity.class, bundle);
			finish();
			break;
		case R.id.myfixorderdetail_add:// 添加备注
			Bundle bundle1 = new Bundle();
			bundle1.putString("id", id);
			UIswitch.bundle(context, AddRemarkActivity.class, bundle1);
			break;
		case R.id.myfixorderdetail_delete:// 删除订单
			// The dialog button labels are static fields on Dialog and are set before each show.
			Dialog.cancle = "取消";
			Dialog.ok = "确定";
			Dialog.showSelectDialog(context, "您确定要删除订单？删除之后将无法恢复。",
					new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {
							// The delete request uses operation "3" with the order id and empty
							// remaining arguments; its reply is handled in onSuccesspost under
							// code "taskoper".
							API.taskoper(context, MyFixOrderDetailActivity.this,
									id, "3", "", "", "", "");
						}
					});
			break;
		case R.id.myorder_voice:
			// recordFlag true means nothing is playing, so this tap starts the voice URL and shows
			// the pressed icon; false means a player is active, so this tap stops and frees it.
			if (recordFlag) {
				InternetVoice.init_mediaPlayer(voice);
				recordBt.setBackgroundResource(R.drawable.btn_yuyin2_selected);
				InternetVoice.mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								recordBt.setBackgroundResource(R.drawable.btn_yuyin2);
								// Releases and clears the shared player and resets the flag after
								// playback ends by itself, so the next tap starts fresh.
								mp.release();
								InternetVoice.mMediaPlayer = null;
								recordFlag = true;
							}
						});
				recordFlag = false;
			} else {
				// A manual stop releases the shared player and nulls it, leaving the same state
				// the completion listener leaves.
				InternetVoice.mMediaPlayer.stop();
				InternetVoice.mMediaPlayer.release();
				recordFlag = true;
				InternetVoice.mMediaPlayer = null;
				recordBt.setBackgroundResource(R.drawable.btn_yuyin2);
			}
			break;
		case R.id.myfixorderdetail_phone:
			// ACTION_DIAL only pre-fills the dialer, so the call still needs the user to confirm.
			Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNum));  
			startActivity(intent);
			break;
		case R.id.orderdetail_nav_ditu_img://地图
			// 订单未加载成功时没有坐标
			if (fadanLat == null)
				break;
			Bundle dituBundle = new Bundle();
			dituBundle.putDouble("fadanLat", fadanLat);
			dituBundle.putDouble("fadanLng", fadanLng);
			dituBundle.putDouble("jiedanLat", jiedanLat);
			dituBundle.putDouble("jiedanLng", jiedanLng);
			dituBundle.putString("baobiaoId",baobiaoId);
			dituBundle.putString("baobiaoType",baobiaoType);
			UIswitch.bundle(context, OrderDetialDituActivity.class, dituBundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String json, String code) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			// The spinner is dismissed before retcode is checked, so any parseable reply ends it;
			// a retcode other than "1" leaves the views unfilled.
			progressDialog.dismiss();
			if (retcode.equals("1")) {
				JSONObject jsonObject1 = jsonObject.getJSONObject("taskinfo");
				String id = jsonObject1.optString("id", "");
				String taskNo = jsonObject1.optString("taskNo", "");
				status = jsonObject1.optString("status", "");
				String maintenanceTime = jsonObject1.optString(
						"maintenanceTime", "");
				String addr = jsonObject1.optString("address", "");
				String problem = jsonObject1.optString("maintenanceType", "");
				String problemtext = jsonObject1.optString("textDescription",
						"");
				voice = jsonObject1.optString("voiceDescription", "");
				String image = jsonObject1.optString("images", "");
				String types = jsonObject1.optString("type", "");
				String heads=jsonObject1.optString("biaozhuPhoto","");
				phoneNum=jsonObject1.optString("biaozhuPhone","");
				String brandzhu=jsonObject1.optString("brand","");
				notePlate = jsonObject1.optString("plateNo", "");
				noteName = jsonObject1.optString("beizhuName", "");
				noteInsure = jsonObject1.optString("beizhuInsurance", "");
				noteBrand = jsonObject1.optString("beizhuBrand", "");
				notetime = jsonObject1.optString("beizhuLastRepairTime", "");
				notefix = jsonObject1.optString("beizhuMaintainRecord", "");
				dipanhao = jsonObject1.optString("beizhuChassisNo", "");
				// The chassis number is shown at once here, while the other remark fields are
				// shown further down.
				if(dipanhao!=null && dipanhao.length()>0){
					dipanhaoTv.setVisibility(View.VISIBLE);
					dipanhaoTv.setText("底盘号："+dipanhao);
				}
				String nickname=jsonObject1.optString("biaozhuNickName","");
				TextView phoneTv=(TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_phonezhu);
				// 手机号中间四位打码，号码过短时原样显示
				String phone = phoneNum;
				// Keeps the first three and last digits and masks characters 3 to 6; for
				// "13812345678" the left part is substring(0, 11 - 8) = "138", giving
				// "138****5678". For exactly 7 characters, "1234567" becomes "123****".
				if (phoneNum.length() >= 7) {
					phone =phoneNum.substring(0,(phoneNum.length()-phoneNum.substring(3).length()))+"****"+phoneNum.substring(7);
				}
				// A non-empty nickname takes priority over the masked phone number.
				if(nickname!=null && nickname.length()>0){
					phoneTv.setText(nickname);
				}else{
					phoneTv.setText(phone);
				}
				TextView zhuBrand=(TextView) FindView.byId(getWindow(), R.id.myfixorderdetail_brandzhu);
				zhuBrand.setText("车型："+brandzhu);
				
				String payType = jsonObject1.optString("payType", "");//支付方式
				String price = jsonObject1.optString("price", "");//支付金额
				// The three pay types "0", "1" and "2" each get their own label; any other value
				// leaves the amount text unchanged.
				if(payType.equals("0")){
					moneyTv.setText("现金成功支付："+price+"元");
				}else if(payType.equals("1")){
					moneyTv.setText("支付宝成功支付："+price+"元");
				}else if(payType.equals("2")){
					moneyTv.setText("微信成功支付："+price+"元");
				}
				// The remark rendering is the same as in onResume, because onResume can run before
				// this reply arrives and would then have found only empty values.
				if (!notePlate.equals("")) {
					noteLayout.setVisibility(View.VISIBLE);
					notePlateTv.setText("车牌号："+notePlate);
				}
				if (!noteName.equals("")) {
					noteNameTv.setVisibility(View.VISIBLE);
					noteNameTv.setText("姓名："+noteName);
				}
				if (!noteInsure.equals("")) {
					noteInsureTv.setVisibility(View.VISIBLE);
					noteInsureTv.setText("车辆保险记录："+noteInsure);
				}
				if (!noteBrand.equals("")) {
					chexingTv.setVisibility(View.VISIBLE);
					chexingTv.setText("车型："+noteBrand);
				}
				if (!notetime.equals("")) {
					baoyangshijianTv.setVisibility(View.VISIBLE);
					baoyangshijianTv.setText("上次保养时间："+notetime);
				}
				if (!notefix.equals("")) {
					weixiujiluTv.setVisibility(View.VISIBLE);
					weixiujiluTv.setText("维修记录："+notefix);
				}
				head.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(heads, head);
				// The images field is a comma-separated URL list; for "a.jpg,b.jpg" two entries
				// are appended and the grid is refreshed.
				if (!image.equals("")) {
					String array[] = image.split(",");
					for (int i = 0; i < array.length; i++) {
						picUrl.add(array[i]);
					}
					gv.setVisibility(View.VISIBLE);
					myAdapter.notifyDataSetChanged();
				}
				// Type "0" is labelled as a real-time order; every other value, including an empty
				// one, is labelled as an appointment.
				if (types.equals("0")) {
					taskNoTv.setText("实时订单：" + taskNo);
				} else {
					taskNoTv.setText("预约订单：" + taskNo);
				}
				// Status 2 allows cancel and add-remark, while 3 and 4 allow delete, add-remark
				// and the payment line. Other statuses show no status text and no action buttons.
				switch (Integer.parseInt(status)) {
				case 2:// 服务中
					statusTv.setText("服务中");
					cancleBt.setVisibility(View.VISIBLE);
					addBt.setVisibility(View.VISIBLE);
					break;
				case 3:// 已完成
				case 4:
					statusTv.setText("已完成");
					deleteBt.setVisibility(View.VISIBLE);
					addBt.setVisibility(View.VISIBLE);
					moneylay.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				timeTv.setText("服务时间：" + maintenanceTime);
				addrTv.setText("服务地点：" + addr);
				// The maintenanceType code is looked up in the cached "problem" table, matching on
				// code and reading "value", to get the display text.
				ProblemCache problemCache = new ProblemCache(context);
				String column[] = { "value" };
				String value[] = { problem };
				String subcode = problemCache.query(context, "problem", column,
						"code=?", value);
				problemTv.setText("车辆问题：" + subcode);
				problemTextTv.setText(problemtext);
				if (!voice.equals("")) {
					recordBt.setVisibility(View.VISIBLE);
				}
				baobiaoType = jsonObject1.optString("baobiaoType", "");
				// A missing coordinate defaults to 0, which the check below treats as absent.
				fadanLat = jsonObject1.optDouble("latitude",0); 
				fadanLng = jsonObject1.optDouble("longitude",0);
				jiedanLat = jsonObject1.optDouble("baobiaolatitude",0);
				jiedanLng = jsonObject1.optDouble("baobiaolongitude",0);
				baobiaoId = jsonObject1.optString("baobiaoId", "");
				//按钮是否显示
				if(	!(fadanLat.compareTo(0d)<=0 || fadanLng.compareTo(0d)<=0 ||
							jiedanLat.compareTo(0d)<=0 || jiedanLng.compareTo(0d)<=0)){
					
				}else{
					dituBtn.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			// On a parse error the spinner is still dismissed, and the screen keeps its initial
			// layout.
			progressDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Exception e, String code) {
		progressDialog.dismiss();
		Toasts.show(context, "获取网络失败");
	}

	@Override
	public void onSuccesspost(String json, String code) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only the "taskoper" reply is acted on; a success returns to the order list and
			// finishes this screen, and a failure shows the server's retmsg.
			if (code.equals("taskoper")) {
				String retcode = jsonObject.getString("retcode");
				if (retcode.equals("1")) {
					Toasts.show(context, "删除成功");
					UIswitch.single(context, MyFixOrderActivity.class);
					finish();
				} else {
					Toasts.show(context, jsonObject.getString("retmsg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toasts.show(context, e.toString());
		}

	}

	@Override
	public void onFailpost(Exception e, String code) {
		// A failed delete request shows a toast and keeps the screen open.
		Toasts.show(context, "获取网络失败");
	}

	/**
	 * Starts as true, so the first tap on the voice button begins playback.
	 */
	private Boolean recordFlag = true;

}
