/*
 * Resets a forgotten password using an ID card number, a phone number and an SMS code. Tapping the
 * code button checks the phone, disables the button, starts a one-second Timer whose ticks count
 * the label down through the Handler, and requests a code with API.getPhoneCode; the reply arrives
 * in onSuccess or onFail. Submit checks every field, hashes the new password and calls
 * API.forgetpassword, which answers through onSuccesspost or onFailpost. onDestroy cancels the
 * timer so no ticks arrive after the screen closes.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cicue.tools.FindView;
import com.cicue.tools.Secret;
import com.cicue.tools.Toasts;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.IDCardUtil;
import com.solteto.ddbiaoshi.common.Tools;
import com.task.API;
import com.task.Task;
import com.task.TaskPost;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseHead implements Task.DataListener,
		TaskPost.DataListenerPost {
	private Context context;
	private EditText phoneEt;
	private Button codeBt;
	private Timer mTimer;
	/**
	 * Seconds left on the countdown; timer() resets it to 60 for each code request.
	 */
	int time = 60;
	/**
	 * Timer tasks run on a background thread, so they send message 1 here and the button is
	 * changed on the thread this Handler belongs to.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Trace: the first tick has delay 0 and takes 60 to 59, so the label shows 59 at
				// once; after the tick that leaves 1, the next tick cancels the timer and restores
				// the label about 60 seconds after the tap.
				if (time > 1) {
					time--;
					codeBt.setText(time + "");
				} else {
					mTimer.cancel();
					codeBt.setText("验证");
					codeBt.setEnabled(true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_activity);
		context = this;
		initView();
	}

	private void initView() {
		leftBtn(View.VISIBLE);
		setTitle("忘记密码");
		Button submitBt = (Button) FindView.byId(getWindow(), R.id.forget_submit);
		submitBt.setOnClickListener(this);
		phoneEt = (EditText) FindView.byId(getWindow(), R.id.forget_phone);
		codeBt = (Button) FindView.byId(getWindow(), R.id.forget_coede);
		codeBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_coede:
			String phone = phoneEt.getText().toString();
			if (phone == null || phone.equals("")) {
				Toasts.show(context, "请输入手机号");
				return;
			}
			if (!Tools.isMobileNo(phone)) {
				Toasts.show(context, "输入手机号格式错误");
				return;
			}
			// Disabling the button prevents a second tap from starting another timer while one is
			// running; the handler re-enables it when the count ends.
			codeBt.setEnabled(false);
			timer();
			API.getPhoneCode(context, this, phone, "1");
			break;
		case R.id.forget_submit:
			submit();
			break;
		case R.id.header_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 60秒的定时器
	 */
	public void timer() {
		time = 60;
		// A new Timer is made on each call, and mTimer holds only the latest one, which the
		// handler and onDestroy cancel.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 0, 1000);
	}

	private void submit() {
		EditText idEt = (EditText) FindView.byId(getWindow(), R.id.forget_id);
		String id;
		if (idEt.getText().toString() == null) {
			id = "";
		} else {
			id = idEt.getText().toString();
		}
		String phone;
		if (phoneEt.getText().toString() == null) {
			phone = "";
		} else {
			phone = phoneEt.getText().toString();
		}
		EditText codeEt = (EditText) FindView.byId(getWindow(), R.id.forget_codeet);
		String code;
		if (codeEt.getText().toString() == null) {
			code = "";
		} else {
			code = codeEt.getText().toString();
		}

		EditText newpwdEt = (EditText) FindView.byId(getWindow(), R.id.forget_pwd1);
		String pwd;
		if (newpwdEt.getText().toString() == null) {
			pwd = "";
		} else {
			pwd = newpwdEt.getText().toString();
		}
		EditText newpwdEt1 = (EditText) FindView.byId(getWindow(), R.id.forget_pwd);
		String pwd1;
		if (newpwdEt1.getText().toString() == null) {
			pwd1 = "";
		} else {
			pwd1 = newpwdEt1.getText().toString();
		}
		// The ID check returns on its own; the remaining checks form one else-if chain, so only
		// the first failing check shows a toast.
		if (!IDCardUtil.isIDCard(id)) {
			Toasts.show(context, "身份证号格式不对");
			return;
		}
		if (!Tools.isMobileNo(phone)) {
			Toasts.show(context, "请输入正确的手机号");
		} else if (code.equals("")) {
			Toasts.show(context, "请输入验证码");
		} else if (pwd.equals("")) {
			Toasts.show(context, "请输入新密码");
		} else if (pwd1.equals("")) {
			Toasts.show(context, "请输入确认密码");
		} else if (!pwd.equals(pwd1)) {
			Toasts.show(context, "输入密码不一致");
		} else {
			// Only pwd is hashed; by this point pwd1 is known to be equal to it.
			String password = Secret.Md5(pwd);
			API.forgetpassword(context, this, id, phone, code, password);

		}
	}

	@Override
	public void onSuccesspost(String json, String type) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			if (retcode.equals("1")) {
				Toasts.show(context, "密码找回成功");
				this.finish();
			} else {
				Toasts.show(context, jsonObject.optString("retmsg", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailpost(Exception e, String type) {

		// Reached when the reset request itself fails to reach the server.
		Toasts.show(context, "获取验证码失败");
	}

	@Override
	public void onSuccess(String json, String type) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			String retcode = jsonObject.getString("retcode");
			// Only retcode "1" gives feedback; other codes show nothing, and the countdown keeps
			// running in either case.
			if (retcode.equals("1")) {
				Toasts.show(context, "验证码已发送，请注意查收");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		Toasts.show(context, "获取验证码失败");

	}

	@Override
	protected void onDestroy() {
		// 离开页面时停止倒计时
		if (mTimer != null)
			mTimer.cancel();
		super.onDestroy();
	}

}
