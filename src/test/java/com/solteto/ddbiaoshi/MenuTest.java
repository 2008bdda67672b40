/*
 * Covers the home screen's side menu and the screens it leads to. The tests check the driver's
 * name and rating, the unread-message dot, the version row and its badge, the screen each row
 * opens, the personal info page, the password change, and the service text. The server's appver
 * field is raised mid-test so the app sees a newer version, both when the home screen resumes and
 * when the version row is tapped.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solteto.ddbiaoshi.ui.home.ChangePasswordActivity;
import com.solteto.ddbiaoshi.ui.home.ChangeServiceInfoActivity;
import com.solteto.ddbiaoshi.ui.home.PersionInfoActivity;
import com.solteto.ddbiaoshi.ui.home.WebActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

	/** Native graphics, as the start uses: the reply's text sizes the menu header for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void menuShowsTheDriverUnreadDotAndVersionBadge() throws Exception {
		login("123456");
		ActivityController<MainActivity> controller = startMain();
		MainActivity main = controller.get();
		ListView menu = main.findViewById(R.id.personcenter_list);
		main.findViewById(R.id.personcenter).performClick();
		assertTrue(menu.isShown());
		// The header text arrives with the user info reply, so the test waits for the name before
		// checking the rating.
		waitFor(() -> text(main, R.id.personcenter_name).equals("王建国"));
		assertEquals("4.5", text(main, R.id.personcenter_startv));
		assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.personcenter_star)).getRating(), 0);
		View news = menu.getChildAt(2).findViewById(R.id.personcenter_list_item_image1);
		View version = menu.getChildAt(4).findViewById(R.id.personcenter_list_item_image1);
		// Row 2's dot shows while the server has a new message. Row 4's badge stays hidden at the
		// default version.
		waitFor(() -> news.getVisibility() == View.VISIBLE);
		assertEquals("V1.0", ((TextView) menu.getChildAt(4).findViewById(R.id.personcenter_list_item_textv)).getText());
		assertEquals(View.GONE, version.getVisibility());

		tapRow(menu, 2);
		follow(nextStarted());
		server.appver = 2;
		// Pause and resume make the screen query again. The messages were read in between, and
		// appver is now 2, so the dot goes and the badge appears.
		controller.pause().resume();
		assertEquals(View.GONE, news.getVisibility());
		waitFor(() -> version.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.personcenter).performClick();
		assertFalse(menu.isShown());
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		login("123456");
		MainActivity main = startMain().get();
		ListView menu = main.findViewById(R.id.personcenter_list);
		waitFor(() -> text(main, R.id.personcenter_name).equals("王建国"));
		// Rows 0 to 3 open these screens in order; only the evaluations row passes an id, 8.
		String[] screens = { ".ui.home.PersionInfoActivity", ".ui.home.MyFixOrderActivity", ".ui.home.NewsActivity",
				".ui.home.MyEvaluateActivity" };
		for (int row = 0; row < screens.length; row++) {
			tapRow(menu, row);
			Intent intent = nextStarted();
			assertEquals(screens[row], started(intent));
			if (row == 3) {
				assertEquals("8", intent.getStringExtra("id"));
			}
		}
		// Row 5 opens WebActivity on the server's service.html page.
		tapRow(menu, 5);
		WebActivity web = (WebActivity) follow(nextStarted());
		assertEquals(server.baseUrl() + "service.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// Row 4 checks the version. At the default it only toasts; after appver is raised it
		// starts an ACTION_VIEW intent for the apk.
		tapRow(menu, 4);
		waitForToast("已是最新版本");
		server.appver = 2;
		tapRow(menu, 4);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "files/ddbiaoshi.apk", download.getDataString());
	}

	@Test
	public void personalInfoShowsTheDriverAndOpensItsRows() throws Exception {
		login("123456");
		PersionInfoActivity info = start(PersionInfoActivity.class, null);
		waitFor(() -> text(info, R.id.personinfo_name).equals("王建国"));
		assertEquals("4.5", text(info, R.id.personinfo_level_tv));
		assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.personcenter_star1)).getRating(), 0);
		assertEquals("手机号码：13800138000", text(info, R.id.personinfo_phone));
		assertEquals("镖车号：镖车008", text(info, R.id.personinfo_carnum));
		assertEquals("车牌号：京BD8888", text(info, R.id.personinfo_plateno));
		info.findViewById(R.id.personinfo_changepwd).performClick();
		assertEquals(".ui.home.ChangePasswordActivity", started(nextStarted()));
		info.findViewById(R.id.personinfo_changeserviceIv).performClick();
		assertEquals(".ui.home.ChangeServiceInfoActivity", started(nextStarted()));
	}

	@Test
	public void changePasswordChecksEachFieldAndTheOldPassword() throws Exception {
		login("123456");
		ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
		View submit = change.findViewById(R.id.password_submit);
		// Each step fills all three fields and expects the toast of the first failing check, in
		// the order old, new, confirm, then match.
		String[][] steps = { { "", "", "", "原密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "abc123", "", "确认密码不能为空" }, { "123456", "abc123", "abc124", "新密码输入不一致" } };
		for (String[] step : steps) {
			type(change, R.id.oldpwd, step[0]);
			type(change, R.id.newpwd, step[1]);
			type(change, R.id.newpwd1, step[2]);
			submit.performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// newpwd keeps abc123 from the last step, so only the old password is wrong here.
		type(change, R.id.oldpwd, "111111");
		type(change, R.id.newpwd1, "abc123");
		submit.performClick();
		waitForToast("原密码错误");
		assertFalse(change.isFinishing());
		type(change, R.id.oldpwd, "123456");
		submit.performClick();
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		// Logging in with the new password shows the change reached the server.
		assertEquals("1", login("abc123"));
	}

	@Test
	public void serviceInfoIsPrefilledAndSaved() throws Exception {
		login("123456");
		// The info page is loaded first, so the service text is already there when the next screen
		// prefills it.
		PersionInfoActivity info = start(PersionInfoActivity.class, null);
		waitFor(() -> text(info, R.id.personinfo_name).equals("王建国"));
		ChangeServiceInfoActivity change = start(ChangeServiceInfoActivity.class, null);
		assertEquals("专业补胎、搭电、送油，24小时上门服务。", text(change, R.id.serviceinfo_text));
		type(change, R.id.serviceinfo_text, "只做补胎");
		change.findViewById(R.id.serviceinfo_submit).performClick();
		waitForToast("修改成功");
		// Saving updates both MainApplication.personInfo in the app and the serviceinfo the server
		// returns.
		assertEquals("只做补胎", MainApplication.personInfo);
		assertEquals("只做补胎", get("biaoshi/getuserinfo.do").getString("serviceinfo"));
	}
}
