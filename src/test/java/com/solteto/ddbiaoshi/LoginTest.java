/*
 * Exercises login, password recovery, logout and token expiry through the real screens. The checks
 * look at toasts, the next started activity, and the login, uid, token and phone entries in
 * SharedPreference. loginWith fills both fields and taps the button, so each test states only its
 * inputs and expected outcome. Checks made on the client are asserted right after the click.
 * Outcomes that need a server reply are awaited with waitFor or waitForToast.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;

import com.cicue.tools.SharedPreference;
import com.solteto.ddbiaoshi.ui.home.ForgetPasswordActivity;
import com.solteto.ddbiaoshi.ui.home.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private static void loginWith(LoginActivity login, String phone, String password) {
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_bt).performClick();
	}

	@Test
	public void emptyFieldsToastAndSendNothing() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		loginWith(login, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		loginWith(login, PHONE, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// The pause gives any stray background work time to start an activity, which nextStarted
		// would then catch.
		Thread.sleep(200);
		assertNull(nextStarted());
		// An empty login entry shows that nothing was saved after either rejected attempt.
		assertEquals("", SharedPreference.get(app, "login", ""));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		loginWith(start(LoginActivity.class, null), PHONE, "654321");
		waitForToast("用户名或密码错误");
		assertEquals("", SharedPreference.get(app, "login", ""));
	}

	@Test
	public void rightPasswordSavesLoginAndOpensMain() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		loginWith(login, PHONE, "123456");
		// LoginActivity finishes itself once a successful reply is handled, so finishing marks the
		// end of the flow.
		waitFor(login::isFinishing);
		assertEquals(".MainActivity", started(nextStarted()));
		assertEquals("1", SharedPreference.get(app, "login", ""));
		assertEquals("1", SharedPreference.get(app, "uid", ""));
		assertEquals(PHONE, SharedPreference.get(app, "phone", ""));
		// Only the phone is remembered; the password entry stays empty.
		assertEquals("", SharedPreference.get(app, "password", ""));
		// A retcode of 1 from getuserinfo shows the server accepts the uid and token the app
		// saved.
		assertEquals("1", get("biaoshi/getuserinfo.do").getString("retcode"));
	}

	@Test
	public void savedLoginSkipsTheForm() {
		SharedPreference.put(app, "login", "1");
		// With login already set to 1, the screen finishes during setup and opens MainActivity, so
		// no waiting is needed.
		assertTrue(start(LoginActivity.class, null).isFinishing());
		assertEquals(".MainActivity", started(nextStarted()));
	}

	@Test
	public void forgotPasswordSetsANewPasswordWithTheSmsCode() throws Exception {
		start(LoginActivity.class, null).findViewById(R.id.login_forgetpassword).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) follow(nextStarted());
		Button codeBt = forget.findViewById(R.id.forget_coede);
		// Ten digits fail the phone format check before any code is requested.
		type(forget, R.id.forget_phone, "1380013800");
		codeBt.performClick();
		assertEquals("输入手机号格式错误", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_phone, PHONE);
		codeBt.performClick();
		// The code button is disabled right after a valid request, before the reply's toast
		// arrives.
		assertFalse(codeBt.isEnabled());
		waitForToast("验证码已发送，请注意查收");
		String code = server.codeFor(PHONE);

		type(forget, R.id.forget_id, "110105194912310021");
		forget.findViewById(R.id.forget_submit).performClick();
		assertEquals("身份证号格式不对", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_id, "11010519491231002X");
		// Picks a code that is sure to differ from the one the server issued, whatever that code
		// is.
		type(forget, R.id.forget_codeet, code.equals("000000") ? "111111" : "000000");
		type(forget, R.id.forget_pwd1, "abc123");
		type(forget, R.id.forget_pwd, "abc124");
		forget.findViewById(R.id.forget_submit).performClick();
		assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_pwd, "abc123");
		forget.findViewById(R.id.forget_submit).performClick();
		// Waits until the server's reply to the wrong code replaces the mismatch toast; the screen
		// must stay open.
		waitFor(() -> !"输入密码不一致".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
		type(forget, R.id.forget_codeet, code);
		forget.findViewById(R.id.forget_submit).performClick();
		waitForToast("密码找回成功");
		assertTrue(forget.isFinishing());
		// Retcode 0 for the old password and 1 for the new one prove the reset reached the server.
		assertEquals("0", login("123456"));
		assertEquals("1", login("abc123"));
	}

	@Test
	public void logoutAsksAndOnlyTheOkButtonLogsOut() throws Exception {
		login("123456");
		MainActivity main = startMain().get();
		ListView menu = main.findViewById(R.id.personcenter_list);
		// Menu row 6 is logout. Both taps open a dialog, and only its ok button clears login and
		// token and returns to LoginActivity.
		tapRow(menu, 6);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("取消", ((Button) dialog.findViewById(R.id.cancel)).getText().toString());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1", SharedPreference.get(app, "login", ""));
		assertNull(nextStarted());

		tapRow(menu, 6);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定", ((Button) dialog.findViewById(R.id.ok)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("", SharedPreference.get(app, "login", ""));
		assertEquals("", SharedPreference.get(app, "token", ""));
		assertEquals(".ui.home.LoginActivity", started(nextStarted()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void staleTokenSendsBackToLogin() throws Exception {
		login("123456");
		// A token the server does not know makes the home screen's first request come back
		// expired. The screen then clears login, toasts and sends the user back to log in.
		SharedPreference.put(app, "token", "stale");
		MainActivity main = startMain().get();
		waitForToast("账号已过期，请重新登录");
		assertTrue(main.isFinishing());
		assertEquals("", SharedPreference.get(app, "login", ""));
		assertEquals(".ui.home.LoginActivity", started(nextStarted()));
	}
}
