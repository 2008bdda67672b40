/*
 * Lets a signed-in user change their password. The submit button checks the three fields, hashes
 * the old and new passwords with Secret.Md5 and posts them through API.changepwd, with this
 * activity as the listener. onSuccesspost branches on the reply's retcode: "1" closes the screen,
 * "401" clears the stored session, stops JPush and opens LoginActivity, and any other code shows
 * the server's retmsg. A network failure goes to onFailpost instead.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.cicue.tools.FindView;
import com.cicue.tools.Secret;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.task.API;
import com.task.TaskPost;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseHead implements
		TaskPost.DataListenerPost {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword_activity);
		context = this;
		initView();
	}

	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("修改密码");
		Button submit = (Button) FindView.byId(getWindow(), R.id.password_submit);
		// The activity is the click listener, so taps reach onClick, which dispatches on the view
		// id.
		submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_submit:
			submit();
			break;
		case R.id.header_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void submit() {
		EditText oldEt = (EditText) FindView.byId(getWindow(), R.id.oldpwd);
		String old = oldEt.getText().toString();
		// The checks run in field order and return at the first failure, so each tap shows one
		// toast; for example, empty old and new fields report only the old one.
		if (old == null || old.equals("")) {
			Toasts.show(context, "原密码不能为空");
			return;
		}
		EditText newEt = (EditText) FindView.byId(getWindow(), R.id.newpwd);
		String newpwd = newEt.getText().toString();
		if (newpwd == null || newpwd.equals("")) {
			Toasts.show(context, "新密码不能为空");
			return;
		}

		EditText newEt1 = (EditText) FindView.byId(getWindow(), R.id.newpwd1);
		String newpwd1 = newEt1.getText().toString();
		if (newpwd1 == null || newpwd1.equals("")) {
			Toasts.show(context, "确认密码不能为空");
			return;
		}
		// The comparison is exact, so a trailing space in one field counts as a mismatch.
		if (!newpwd.equals(newpwd1)) {
			Toasts.show(context, "新密码输入不一致");
			return;
		}

		// Only hashes are sent; newpwd1 is hashed, and it equals newpwd once the check above has
		// passed.
		String oldmd5 = Secret.Md5(old);
		String newmd5 = Secret.Md5(newpwd1);

		API.changepwd(context, this, oldmd5, newmd5);

	}

	@Override
	public void onSuccesspost(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws when retcode is missing, and the catch below only logs it, so the
			// user sees no message.
			String retcode = jsonObject.getString("retcode");
			if (retcode.equals("1")) {
				Toasts.show(context, "修改成功");
				this.finish();

			} else if (retcode.equals("401")) {
				Toasts.show(context, "账号已过期，请重新登录");
				// LoginActivity skips straight to MainActivity while "login" is non-empty, so
				// removing it keeps the login screen from bouncing back.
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
