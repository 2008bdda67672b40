/*
 * Tests the home screen. Each test logs in, caches one problem code, opens MainActivity, and waits
 * for the orders loaded on the first location fix. The tests then check rows, map markers, refresh
 * and paging, grabbing, push handling, location upload, voice playback, the back key and the
 * version check. Fixes follow the main looper's clock, so tests advance time with idleFor. Setting
 * the system property ddbiaoshi.location.lat changes the latitude that later fixes report. The
 * @After method clears that property so a changed latitude cannot carry into the next test.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.MapView;
import com.solteto.ddbiaoshi.common.InternetVoice;
import com.solteto.ddbiaoshi.common.XListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MainTest extends AppTestBase {
	private MainActivity main;
	private XListView list;
	private MapView map;

	@After
	public void restoreLocation() {
		System.clearProperty("ddbiaoshi.location.lat");
	}

	/** Logs in, opens the home screen and waits for the first fix's orders. */
	private void openMain(int orders) throws Exception {
		// Without the cached code, rows could not show problem text such as the first row's.
		cacheProblems();
		login("123456");
		main = startMain().get();
		list = main.findViewById(R.id.home_list);
		map = main.findViewById(R.id.home_bmapView);
		waitForOrders(orders);
	}

	/** The list holds the header, the orders and the footer. */
	private void waitForOrders(int orders) throws InterruptedException {
		// For example, openMain(3) waits for an adapter count of 5.
		waitFor(() -> list.getAdapter().getCount() == orders + 2);
	}

	/**
	 * Overloads the base helper for the home list, so row(n) is order n.
	 */
	private View row(int order) {
		return row(list, order);
	}

	@Test
	public void firstFixShowsAddressOrdersAndMarkers() throws Exception {
		openMain(3);
		assertEquals("北京市东城区东长安街", text(main, R.id.home_ditu_jingjian_tv));
		View first = row(0);
		assertEquals("实时订单", text(first, R.id.home_list_type));
		// The end time is matched only by shape because its value depends on the clock.
		assertTrue(text(first, R.id.home_list_endtime).matches("任务结束时间：\\d\\d:\\d\\d"));
		assertEquals("车型：大众朗逸", text(first, R.id.home_list_brand));
		assertEquals("服务地点：北京市东城区南池子大街12号", text(first, R.id.home_list_addr));
		assertEquals("车辆问题：爆胎", text(first, R.id.home_list_problem));
		assertEquals(View.VISIBLE, first.findViewById(R.id.home_list_problem_tv).getVisibility());
		GridView grid = first.findViewById(R.id.home_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, first.findViewById(R.id.home_list_voice).getVisibility());
		assertEquals("预约订单", text(row(1), R.id.home_list_type));
		// The second order shows the problem label with no text after it, and it hides its image
		// grid.
		assertEquals("车辆问题：", text(row(1), R.id.home_list_problem));
		assertEquals(View.GONE, row(1).findViewById(R.id.home_gridview).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.home_list_voice).getVisibility());
		// the my-location dot, the own-position marker and one marker per order
		assertEquals(5, map.getChildCount());
		assertEquals(View.GONE, main.findViewById(R.id.myevaluate_null).getVisibility());
		// No version dialog appears while the server keeps its default app version.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void positionIsUploadedOnTheFirstFixAndEvery120th() throws Exception {
		openMain(3);
		// The map's reported accuracy differs between the first and second fix. Waiting for 2999
		// and then 5000 tells the test that each fix has been handled.
		waitFor(() -> map.getMap().getLocationData().accuracy == 2999);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> map.getMap().getLocationData().accuracy == 5000);
		// The upload still holds the first fix's latitude, because the second fix is not uploaded.
		assertEquals(39.9087, get("biaoshi/getlocation.do?biaocheid=8").getDouble("latitude"), 1e-6);
		System.setProperty("ddbiaoshi.location.lat", "39.95");
		// With fixes 1 and 2 done, this loop advances through fixes 3 to 120, all reporting 39.95.
		for (int fix = 3; fix <= 120; fix++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		}
		// The sleep and idle let any upload started by fix 120 finish before the server is
		// queried; none should have happened.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.9087, get("biaoshi/getlocation.do?biaocheid=8").getDouble("latitude"), 1e-6);
		// Fix 121 is 120 fixes after the first, so it uploads 39.95. The upload is polled because
		// it runs on a background thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> {
			try {
				return get("biaoshi/getlocation.do?biaocheid=8").getDouble("latitude") == 39.95;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void pullToRefreshReloadsAndLoadMoreOnlyClosesTheFooter() throws Exception {
		openMain(3);
		// Grabbing 101 and 102 at the server removes them from the next load, leaving one order,
		// the one with the Honda model.
		post("biaoshi/robtask.do", "taskid=101");
		post("biaoshi/robtask.do", "taskid=102");
		pullToRefresh(list);
		waitForOrders(1);
		assertEquals("车型：本田雅阁", text(row(0), R.id.home_list_brand));
		post("biaoshi/robtask.do", "taskid=103");
		pullToRefresh(list);
		// Once 103 is grabbed too, the reload is empty and the placeholder shows the no-data
		// drawable.
		waitForOrders(0);
		ImageView empty = main.findViewById(R.id.myevaluate_null);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(R.drawable.tupian_zaiwushuju, resId(empty.getDrawable()));

		// The footer view is taken before the tap so it can be checked after. Load-more here only
		// resets the footer, hiding the spinner and showing the hint, and the list stays at zero
		// orders.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		loadMore(list);
		assertEquals(View.INVISIBLE, footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
		waitForOrders(0);
	}

	@Test
	public void failedLoadShowsTheNetworkImageAndNoOrderMarker() throws Exception {
		openMain(3);
		ImageView empty = main.findViewById(R.id.myevaluate_null);
		// the stand-in holds its reply past the app's 10 s timeout
		synchronized (server) {
			// The refresh starts while this thread holds the server's lock, so the reply is
			// blocked until the 10 s sleep has passed.
			pullToRefresh(list);
			Thread.sleep(10_000);
			waitFor(() -> empty.getVisibility() == View.VISIBLE);
		}
		assertEquals(R.drawable.tupian_wangluobugeili, resId(empty.getDrawable()));
		// The failed load empties the list, leaving only the header and footer.
		waitForOrders(0);
		// the my-location dot and the own-position marker
		assertEquals(2, map.getChildCount());
	}

	@Test
	public void grabbingOpensTheOrderAndATakenOrderTurnsGrey() throws Exception {
		openMain(3);
		// Order 101 is the first row. A successful grab opens its detail screen with id 101.
		row(0).findViewById(R.id.home_list_submit).performClick();
		waitForToast("抢单成功");
		Intent detail = nextStarted();
		assertEquals(".ui.home.MyFixOrderDetailActivity", started(detail));
		assertEquals("101", detail.getStringExtra("id"));

		// Order 102 is taken at the server before the app tries. The app's grab is refused, no
		// screen opens, and the row's button gets the grey background.
		post("biaoshi/robtask.do", "taskid=102");
		row(1).findViewById(R.id.home_list_submit).performClick();
		waitForToast("该订单已被抢");
		assertNull(nextStarted());
		assertEquals(R.drawable.shape_btgray, resId(row(1).findViewById(R.id.home_list_submit).getBackground()));
	}

	@Test
	public void newOrderPushGoesToTheTopWithABanner() throws Exception {
		openMain(3);
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		// A push of type 1 for task 103, already the third row, puts that order at the top again,
		// taking the count from 3 to 4.
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"taskid\":\"103\"}");
		app.sendBroadcast(push);
		waitForOrders(4);
		assertEquals("车型：本田雅阁", text(row(0), R.id.home_list_brand));
		TextView banner = main.findViewById(R.id.home_message);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("您有新订单，请点击查看", banner.getText().toString());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app posts its own notification with id 1 and the app icon, separate from the pushed
		// id 7.
		assertEquals(R.drawable.icon, shadowOf(manager).getNotification(1).icon);
		// The banner hides itself after two seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void mapCollapsesCentresAndShowsTheMarkerAddress() throws Exception {
		cacheProblems();
		login("123456");
		synchronized (server) {
			// Only create runs under the server's lock, so the centre button is tapped before any
			// reply or fix. The rest of the lifecycle runs after the lock is released.
			ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create();
			main = home.get();
			// centring before the first fix leaves the map as it is
			main.findViewById(R.id.home_ditu_juzhong_btn).performClick();
			home.start().postCreate(null).resume().visible();
		}
		list = main.findViewById(R.id.home_list);
		map = main.findViewById(R.id.home_bmapView);
		waitForOrders(3);
		// The collapse button swaps the full map layout for the compact one, and the expand button
		// swaps them back.
		main.findViewById(R.id.home_ditu_shouqi_btn).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.home_ditu_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_ditu_jingjian_layout).getVisibility());
		main.findViewById(R.id.home_ditu_jingjian_zhankai_btn).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_ditu_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_ditu_jingjian_layout).getVisibility());

		// The next fix at 40.0 moves the own-position marker more than 50 pixels from the map's
		// vertical middle.
		System.setProperty("ddbiaoshi.location.lat", "40.0");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		View own = null;
		// The own-position marker is found by its drawable among the map's child views.
		for (int i = 0; i < map.getChildCount(); i++) {
			View child = map.getChildAt(i);
			if (child instanceof ImageView && resId(((ImageView) child).getDrawable()) == R.drawable.btn_ditu_biaoshi) {
				own = child;
			}
		}
		assertTrue(Math.abs((own.getTop() + own.getBottom()) / 2 - map.getHeight() / 2) > 50);
		main.findViewById(R.id.home_ditu_juzhong_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After centring, the marker's bottom edge sits at the map's vertical middle within one
		// pixel.
		assertEquals(map.getHeight() / 2, own.getBottom(), 1);

		own.performClick();
		// Tapping the marker adds a text window as the map's last child with the address; tapping
		// the map removes it again.
		View window = map.getChildAt(map.getChildCount() - 1);
		assertEquals("北京市东城区东长安街", ((TextView) window).getText().toString());
		map.performClick();
		assertEquals(-1, map.indexOfChild(window));
	}

	@Test
	public void tappingAnImageOpensThePagerAtIt() throws Exception {
		openMain(3);
		GridView grid = row(0).findViewById(R.id.home_gridview);
		// Position 1 is the second of three images, so the pager opens at item 1 and its indicator
		// reads 2/3.
		grid.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(3, intent.getStringArrayListExtra("image_urls").size());
		com.solteto.ddbiaoshi.common.ImagePagerActivity pager = (com.solteto.ddbiaoshi.common.ImagePagerActivity) follow(intent);
		assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
	}

	@Test
	public void voiceButtonPlaysAndStopsTheClip() throws Exception {
		openMain(3);
		// Registers a 5000 ms clip for the server URL of task 103's voice file, so the shadow
		// player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/voice103.wav"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		View voice = row(2).findViewById(R.id.home_list_voice);
		voice.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InternetVoice.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_yuyin2_selected, resId(voice.getBackground()));
		voice.performClick();
		// The second tap stops playback and sets the shared static player to null, and the
		// button's background returns to its idle drawable.
		assertNull(InternetVoice.mMediaPlayer);
		assertEquals(R.drawable.btn_yuyin2, resId(voice.getBackground()));
	}

	@Test
	public void backClosesTheMenuThenAsksBeforeExit() throws Exception {
		openMain(3);
		View menu = main.findViewById(R.id.personcenter_list);
		main.findViewById(R.id.personcenter).performClick();
		assertTrue(menu.isShown());
		// With the menu open, the first back press only closes it and shows no toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isShown());
		assertNull(ShadowToast.getTextOfLatestToast());
		// With the menu closed, back toasts a prompt to press again and does not finish the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		// Raising appver before the screen opens makes the home screen offer an update dialog on
		// its own.
		server.appver = 2;
		openMain(3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级了，马上点击更新吧！", shadowOf(dialog).getMessage().toString());
		// Confirming starts an ACTION_VIEW intent for the apk on the server.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl() + "files/ddbiaoshi.apk", view.getDataString());
	}
}
