/*
 * Edits the user's service info text, which is pre-filled from MainApplication.personInfo. Submit
 * posts the field's text through API.changeinfo and keeps it in info until onSuccesspost runs.
 * Only a "1" reply copies that text back into MainApplication.personInfo, so other screens read
 * the accepted value. A "401" reply clears the stored session and returns to LoginActivity.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.cicue.tools.FindView;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.MainApplication;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.task.API;
import com.task.TaskPost;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeServiceInfoActivity extends BaseHead implements
		TaskPost.DataListenerPost {
	private Context context;
	/**
	 * Text sent by the latest submit, read back in onSuccesspost; a second tap before the reply
	 * arrives overwrites it.
	 */
	String info;
	EditText serviceInfoEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceinfo_activity);
		context = this;
		initView();
	}

	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("服务信息");
		Button submit = (Button) FindView.byId(getWindow(), R.id.serviceinfo_submit);
		submit.setOnClickListener(this);
		serviceInfoEt = (EditText) FindView.byId(getWindow(), R.id.serviceinfo_text);
		serviceInfoEt.setText(MainApplication.personInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		case R.id.serviceinfo_submit:

			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// There is no emptiness check, so an empty field is sent as an empty string.
		info = serviceInfoEt.getText().toString();
		API.changeinfo(context, this, info);
	}

	@Override
	public void onSuccesspost(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			if (retcode.equals("1")) {
				Toasts.show(context, "修改成功");
				// The shared copy changes only after the server accepts it, so a failed request
				// leaves the old value in place.
				MainApplication.personInfo = info;
				this.finish();
			} else if (retcode.equals("401")) {
				Toasts.show(context, "账号已过期，请重新登录");
				// This is the same session reset as in ChangePasswordActivity: clearing "login"
				// stops LoginActivity from redirecting to MainActivity.
				SharedPreference.remove(context, "login");
				SharedPreference.remove(context, "uid");
				SharedPreference.remove(context, "token");
				// 停止推送服务
				JPushInterface.stopPush(context);
				this.finish();
				UIswitch.single(context, LoginActivity.class);
			} else {
				Toasts.show(context, jsonObject.optString("retmsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailpost(Exception e, String type) {
		Toasts.show(context, "网络加载失败");
	}

}
