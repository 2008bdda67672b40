/*
 * Login screen and the return point for expired sessions. onCreate checks the stored "login" flag
 * and, when it is set, opens MainActivity and finishes. Otherwise the form is filled from
 * preferences, and login() hashes the password and calls API.userlogin. On a "1" reply, onSuccess
 * stores uid, token, phone and the login flag, registers the member id with JPush, resumes push
 * and opens MainActivity. The other screens clear these same keys on a 401 reply to send the user
 * back here.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cicue.tools.FindView;
import com.cicue.tools.Secret;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.MainActivity;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseFragment;
import com.task.API;
import com.task.Task;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragment implements View.OnClickListener,
		Task.DataListener {

	private Context context;
	private EditText phoneEt;
	private EditText pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);
		context = this;
		// Success stores "1" under "login" and expiry removes it, so any non-empty value marks an
		// active session; finish() only schedules closing, so initView below still runs.
		if (!SharedPreference.get(context, "login", "").equals("")) {
			UIswitch.single(context, MainActivity.class);
			this.finish();
		}

		initView();

	}

	private void initView() {

		phoneEt = (EditText) FindView.byId(getWindow(), R.id.login_phone);
		pwdEt = (EditText) FindView.byId(getWindow(), R.id.login_password);
		String phone = (String) SharedPreference.get(context, "phone", "");
		// onSuccess removes this key, so after one successful login this reads the default "".
		String pwd = (String) SharedPreference.get(context, "password", "");
		phoneEt.setText(phone);
		pwdEt.setText(pwd);
		Button loginBt = (Button) FindView.byId(getWindow(), R.id.login_bt);
		loginBt.setOnClickListener(this);
		TextView forgetPasswordTv = (TextView) FindView.byId(getWindow(), R.id.login_forgetpassword);
		forgetPasswordTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			login();
			break;
		case R.id.login_forgetpassword:
			UIswitch.single(LoginActivity.this, ForgetPasswordActivity.class);
			break;

		default:
			break;
		}
	}

	private void login() {
		String phone;
		if (phoneEt.getText().toString() == null) {
			phone = "";
		} else {
			phone = phoneEt.getText().toString();
		}
		String pwd;
		if (pwdEt.getText().toString() == null) {
			pwd = "";
		} else {
			pwd = pwdEt.getText().toString();
		}

		// Only emptiness is checked here; the phone format is not validated on this screen.
		if (phone.equals("")) {
			Toasts.show(context, "请输入手机号");
		} else if (pwd.equals("")) {
			Toasts.show(context, "请输入密码");
		} else {
			// The typed password is neither sent nor stored; only its hash goes to userlogin.
			String password = Secret.Md5(pwd);
			API.userlogin(context, false, this, phone, password);
		}

	}

	@Override
	public void onSuccess(String json, String type) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// optString with a "" default sends a missing retcode to the else branch, where
			// getString("retmsg") may throw and reach the catch toast.
			if (jsonObj.optString("retcode", "").equals("1")) {
				{
					SharedPreference.put(context, "uid",
							jsonObj.optString("memberid", ""));
					SharedPreference.put(context, "token",
							jsonObj.optString("token", ""));
					// 保存用户登录信息；密码不保存，以前存下的也删掉
					SharedPreference.put(context, "phone", phoneEt.getText()
							.toString());
					SharedPreference.remove(context, "password");
					SharedPreference.put(context, "login", "1");

					Toasts.show(context, "登录成功");
					// The member id serves as both the push alias and the single tag for this
					// device.
					String alias = jsonObj.getString("memberid");

					Set<String> tag = new LinkedHashSet<String>();
					tag.add(jsonObj.getString("memberid"));
					JPushInterface.setAliasAndTags(context, alias, tag,
							new TagAliasCallback() {

								@Override
								public void gotResult(int code, String alias,
										Set<String> tags) {

								}
							});
					// Resumes the push service that the 401 handlers stop with stopPush.
					JPushInterface.resumePush(context);
					UIswitch.single(context, MainActivity.class);
					this.finish();
				}
			} else {
				Toasts.show(context, jsonObj.getString("retmsg"));
			}
		} catch (JSONException e) {
			// Any JSON error, including a reply body that is not JSON, ends here with this toast.
			Toasts.show(context, "网络状况不佳，请稍后再试");
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		Toasts.show(context, "获取网络失败");
	}

}
