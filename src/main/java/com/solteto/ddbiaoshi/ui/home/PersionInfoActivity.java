/*
 * Shows the signed-in user's profile. onCreate sends one user-info request and wires two rows that
 * open the password and service-info screens. onSuccess then fills the photo, name, level, star
 * rating, phone and plate fields from the reply. The reply reaches onSuccess on the UI thread only
 * after onCreate returns, so the views it looks up already exist.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.MainApplication;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.task.API;
import com.task.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersionInfoActivity extends BaseHead implements Task.DataListener {
	
	private Context context;
	private LinearLayout pwdLayout;
	private LinearLayout serviceLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_activity);
		context=this;
		API.getuserinfo(context, false, this);
		initView();
	}

	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("个人信息");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		pwdLayout=(LinearLayout)FindView.byId(getWindow(), R.id.personinfo_changepwd);
		// The activity itself handles these clicks, and onClick picks the action by view id.
		pwdLayout.setOnClickListener(this);
		serviceLayout=(LinearLayout)FindView.byId(getWindow(), R.id.personinfo_changeserviceIv);
		serviceLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// header_left finishes the page, and ids not listed here fall through and do nothing.
		switch (v.getId()) {
		case R.id.header_left:
			this.finish();
			break;
		case R.id.personinfo_changepwd:
			UIswitch.single(this, ChangePasswordActivity.class);
			break;
		case R.id.personinfo_changeserviceIv:
			UIswitch.single(this, ChangeServiceInfoActivity.class);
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
				// optString falls back to an empty string, so a missing field shows as blank text
				// or as a bare label such as 手机号码：.
				String photo=jsonObject.optString("photo", "");
				String name=jsonObject.optString("name", "");
				String level=jsonObject.optString("level", "");
				String phone=jsonObject.optString("phone", "");
				String carnum=jsonObject.optString("carnum", "");
				String plateno=jsonObject.optString("plateno", "");
				// Kept in a static field so it outlives this activity; it is refreshed each time
				// the profile loads.
				MainApplication.personInfo=jsonObject.optString("serviceinfo", "");
				ImageView photoIv=(ImageView)FindView.byId(getWindow(), R.id.personinfo_photo);
				photoIv.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(photo, photoIv);
				TextView nameTv=(TextView)FindView.byId(getWindow(), R.id.personinfo_name);
				nameTv.setText(name);
				TextView levelTv=(TextView)FindView.byId(getWindow(), R.id.personinfo_level_tv);
				levelTv.setText(level);
				RatingBar ratingBar=(RatingBar)FindView.byId(getWindow(), R.id.personcenter_star1);
				// 等级缺失或非数字时不设置星级
				try {
					// A level of "4.5" shows the text 4.5 and four and a half stars, while ""
					// throws and the bar keeps its layout value.
					ratingBar.setRating(Float.parseFloat(level));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				TextView phoneTv=(TextView)FindView.byId(getWindow(), R.id.personinfo_phone);
				phoneTv.setText("手机号码："+phone);
				TextView carnumTv=(TextView)FindView.byId(getWindow(), R.id.personinfo_carnum);
				carnumTv.setText("镖车号："+carnum);
				TextView plateTv=(TextView)FindView.byId(getWindow(), R.id.personinfo_plateno);
				plateTv.setText("车牌号："+plateno);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		// Shown for any failure of the user-info request, and the fields stay as laid out.
		Toasts.show(context, "获取网络失败");
	}

}
