/*
 * Drives the order screens end to end: the order list with paging and refresh, the detail screen's
 * fields and status-dependent buttons, the order map, cancelling, deleting and editing the car
 * note. Each test logs in first, then starts an activity and waits on a visible text or adapter
 * count, because loads finish asynchronously. What the screens sent is checked by reading the
 * order list or car info back through get. The helpers detail, listed and tapInDialog are shared
 * by several tests.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.solteto.ddbiaoshi.common.XListView;
import com.solteto.ddbiaoshi.ui.home.AddRemarkActivity;
import com.solteto.ddbiaoshi.ui.home.CancleOrderActivity;
import com.solteto.ddbiaoshi.ui.home.MyFixOrderActivity;
import com.solteto.ddbiaoshi.ui.home.MyFixOrderDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTestBase {

	/**
	 * Starts the detail screen for an order id and returns once the time field is non-empty, which
	 * the tests take as the sign that the order has loaded; asserting earlier would read blank
	 * fields.
	 */
	private MyFixOrderDetailActivity detail(String id) throws Exception {
		MyFixOrderDetailActivity detail = start(MyFixOrderDetailActivity.class, id);
		waitFor(() -> !text(detail, R.id.orderdetail_time).isEmpty());
		return detail;
	}

	/**
	 * Scans only the first page of up to 20 orders and returns the entry with a matching id, or
	 * null when none matches, so null also results for an order past the twentieth.
	 */
	private JSONObject listed(String id) throws Exception {
		JSONObject page = get("common/gettasklist.do?start=0&limit=20");
		for (int i = 0; i < page.getJSONArray("list").length(); i++) {
			if (page.getJSONArray("list").getJSONObject(i).getString("id").equals(id)) {
				return page.getJSONArray("list").getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Clicks the view with this id in the most recently shown dialog and returns that dialog, so
	 * callers can still read the button's label after the click.
	 */
	private static Dialog tapInDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void orderListPagesRefreshesAndOpensTheDetail() throws Exception {
		cacheProblems();
		login("123456");
		MyFixOrderActivity orders = start(MyFixOrderActivity.class, null);
		XListView list = orders.findViewById(R.id.myfixbook_list);
		// The first load must reach an adapter count of exactly 12 before any row is read.
		waitFor(() -> list.getAdapter().getCount() == 12);
		View first = row(list, 0);
		// The number is the order-type prefix, DD, eight digits and then 201, so the first row is
		// order 201.
		assertTrue(text(first, R.id.myfixbook_list_num).matches("实时订单：DD\\d{8}201"));
		assertEquals("服务中", text(first, R.id.myfixbook_list_status));
		assertEquals("车辆问题：爆胎", text(first, R.id.myfixbook_list_maintenancetype));
		assertEquals("轮胎扎钉漏气", text(first, R.id.myfixbook_list_textdescription));
		assertTrue(text(row(list, 1), R.id.myfixbook_list_num).startsWith("预约订单："));
		assertEquals("已完成", text(row(list, 1), R.id.myfixbook_list_status));
		// The row at index 3 is a cancelled order, and its status text must be grey #b4b4b4.
		TextView cancelled = row(list, 3).findViewById(R.id.myfixbook_list_status);
		assertEquals("已取消", cancelled.getText().toString());
		assertEquals(Color.parseColor("#b4b4b4"), cancelled.getCurrentTextColor());
		// With rows present, the empty-list view stays gone.
		assertEquals(View.GONE, orders.findViewById(R.id.myfixbook_null).getVisibility());

		loadMore(list);
		// The second page raises the count from 12 to 14. Another loadMore only brings the
		// no-more-data toast, and pull-to-refresh reloads the first page, so the count drops back
		// to 12.
		waitFor(() -> list.getAdapter().getCount() == 14);
		loadMore(list);
		waitForToast("没有更多数据");
		pullToRefresh(list);
		waitFor(() -> list.getAdapter().getCount() == 12);

		// Tapping row position 2 starts the detail screen with id 202 as its extra.
		tapRow(list, 2);
		Intent intent = nextStarted();
		assertEquals(".ui.home.MyFixOrderDetailActivity", started(intent));
		assertEquals("202", intent.getStringExtra("id"));
	}

	@Test
	public void detailShowsTheOrderWithButtonsByStatus() throws Exception {
		login("123456");
		// Order 201 is in service: cancel and note buttons show, delete is gone and the map button
		// is visible.
		MyFixOrderDetailActivity serving = detail("201");
		assertEquals("服务中", text(serving, R.id.orderdetail_status));
		assertEquals("张女士", text(serving, R.id.myfixorderdetail_phonezhu));
		assertEquals("车型：日产轩逸", text(serving, R.id.myfixorderdetail_brandzhu));
		assertEquals("车牌号：京A12345", text(serving, R.id.myfixorderdetail_notebrand));
		assertEquals("姓名：张丽", text(serving, R.id.myfixorderdetail_notename));
		assertEquals(View.VISIBLE, serving.findViewById(R.id.myfixorderdetail_note).getVisibility());
		// The grid holds one picture for this order.
		assertEquals(1, ((GridView) serving.findViewById(R.id.myfixorderdetail_gridview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, serving.findViewById(R.id.myfixorderdetail_cancle).getVisibility());
		assertEquals(View.VISIBLE, serving.findViewById(R.id.myfixorderdetail_add).getVisibility());
		assertEquals(View.GONE, serving.findViewById(R.id.myfixorderdetail_delete).getVisibility());
		assertEquals(View.VISIBLE, serving.findViewById(R.id.orderdetail_nav_ditu_img).getVisibility());
		// The phone button opens the dialler with the full number, whereas completed order 202
		// shows a masked one.
		serving.findViewById(R.id.myfixorderdetail_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912342010", dial.getDataString());

		// Order 202 is completed: the payment line shows, delete is the only action left and the
		// map button is gone.
		MyFixOrderDetailActivity done = detail("202");
		assertEquals("已完成", text(done, R.id.orderdetail_status));
		assertTrue(text(done, R.id.orderdetail_taskNo).startsWith("预约订单："));
		assertEquals("139****2020", text(done, R.id.myfixorderdetail_phonezhu));
		assertEquals("支付宝成功支付：100.00元", text(done, R.id.myfixorderdetail_money));
		assertEquals(View.VISIBLE, done.findViewById(R.id.myfixorderdetail_moneylay).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.myfixorderdetail_delete).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.myfixorderdetail_cancle).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.orderdetail_nav_ditu_img).getVisibility());
	}

	@Test
	public void orderMapShowsBothPositionsAndTheVehicle() throws Exception {
		login("123456");
		// an order about 4 km from the vehicle
		post("biaoshi/robtask.do", "taskid=103");
		synchronized (server) {
			// the map button before the order has loaded opens nothing
			start(MyFixOrderDetailActivity.class, "103").findViewById(R.id.orderdetail_nav_ditu_img).performClick();
			assertNull(nextStarted());
		}
		// Once the order has loaded, the map button starts the map screen with the order's data;
		// baobiaoId 8 and jiedanLat 39.9127 belong to order 103 after the robtask post.
		detail("103").findViewById(R.id.orderdetail_nav_ditu_img).performClick();
		Intent intent = nextStarted();
		assertEquals("8", intent.getStringExtra("baobiaoId"));
		assertEquals(39.9127, intent.getDoubleExtra("jiedanLat", 0), 1e-6);
		android.app.Activity map = follow(intent);
		// The location text must settle on 39.9127, 116.3945 before the markers are checked.
		waitFor(() -> text(map, R.id.location_info_location_tv).equals("39.9127, 116.3945"));
		MapView mapView = map.findViewById(R.id.order_detail_bmapView);
		// Three children, one for each marker named in the comment below.
		assertEquals(3, mapView.getChildCount());
		// Idling runs the pending layout so each marker's bounds are set before the loop reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		// the order's, the grab position's and the vehicle's markers all lie inside the map
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View marker = mapView.getChildAt(i);
			// Each marker's box must lie within 0..width and 0..height of the map view, which
			// requires the zoom to frame all three positions.
			assertTrue(marker.getLeft() >= 0 && marker.getTop() >= 0 && marker.getRight() <= mapView.getWidth()
					&& marker.getBottom() <= mapView.getHeight());
		}
	}

	@Test
	public void cancelSendsThePickedReasonOnce() throws Exception {
		login("123456");
		// Cancels order 201: the reason list in the popup must have four entries, and a typed note
		// goes with the submit.
		CancleOrderActivity cancel = start(CancleOrderActivity.class, "201");
		cancel.findViewById(R.id.cancel_order_layout).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView reasons = (ListView) popup.getContentView();
		assertEquals(4, reasons.getAdapter().getCount());
		// Position 2 is the third reason; picking it writes that reason into the field and closes
		// the popup.
		reasons.performItemClick(null, 2, 2);
		assertEquals("太慢了", text(cancel, R.id.cancel_order_tv));
		assertFalse(popup.isShowing());
		type(cancel, R.id.cancel_reasonet, "等太久了");
		cancel.findViewById(R.id.cancel_submit).performClick();
		waitForToast("取消成功");
		assertEquals(".ui.home.MyFixOrderActivity", started(nextStarted()));
		// After the cancel, the order's status in the list read back is 5.
		assertEquals("5", listed("201").getString("status"));

		// A second cancel of the same order is refused with a toast, and the screen stays open;
		// this is the "once" in the test's name.
		CancleOrderActivity again = start(CancleOrderActivity.class, "201");
		again.findViewById(R.id.cancel_submit).performClick();
		waitForToast("只有服务中的订单可以取消");
		assertFalse(again.isFinishing());
	}

	@Test
	public void deleteAsksAndRemovesACompletedOrder() throws Exception {
		login("123456");
		// Deleting completed order 202 goes through the confirm dialog's ok button, then returns
		// to the order list.
		MyFixOrderDetailActivity done = detail("202");
		done.findViewById(R.id.myfixorderdetail_delete).performClick();
		tapInDialog(R.id.ok);
		waitForToast("删除成功");
		assertEquals(".ui.home.MyFixOrderActivity", started(nextStarted()));
		assertEquals(null, listed("202"));
		// The total row count after the delete must be 11, and 202 must be absent from the list.
		assertEquals(11, get("common/gettasklist.do?start=0&limit=10").getInt("totalrow"));
	}

	@Test
	public void carNoteChecksThePlateFillsKnownCarsAndSaves() throws Exception {
		login("123456");
		// Built through a controller instead of the detail helper, so the screen can be paused and
		// resumed at the end to show the saved note.
		ActivityController<MyFixOrderDetailActivity> detail = Robolectric.buildActivity(MyFixOrderDetailActivity.class,
				new Intent(app, MyFixOrderDetailActivity.class).putExtra("id", "203")).setup();
		waitFor(() -> !text(detail.get(), R.id.orderdetail_time).isEmpty());
		detail.get().findViewById(R.id.myfixorderdetail_add).performClick();
		AddRemarkActivity note = (AddRemarkActivity) follow(nextStarted());
		// One back key-down event is reused for both attempts to leave.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		type(note, R.id.addplate, "京A123");
		note.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Back with a partial plate asks whether to save; the dialog's cancel button carries the
		// save label, and tapping it runs the plate check, which toasts the format error.
		assertEquals("保存", ((Button) tapInDialog(R.id.cancel).findViewById(R.id.cancel)).getText().toString());
		assertEquals("车牌号格式不正确！", ShadowToast.getTextOfLatestToast());
		type(note, R.id.addplate, "");
		note.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		tapInDialog(R.id.cancel);
		assertEquals("请输入车牌号！", ShadowToast.getTextOfLatestToast());
		// Neither failed save closes the note screen.
		assertFalse(note.isFinishing());

		type(note, R.id.addplate, "京A12345");
		// A full plate makes the screen look up the car, filling brand and chassis number and
		// switching the submit button to the button_bg drawable.
		waitFor(() -> text(note, R.id.addbrand).equals("日产轩逸 2019款"));
		assertEquals(R.drawable.button_bg, resId(note.findViewById(R.id.addmark_submit).getBackground()));
		assertEquals("LGBH52E05KY123456", text(note, R.id.dipanhao));
		note.findViewById(R.id.addtime_layout).performClick();
		// Confirming the date picker without a change sets today's date in yyyy-MM-dd.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ok_button).performClick();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(note, R.id.addtime_tv));
		// The delete icon clears the date and hides itself.
		note.findViewById(R.id.addtime_delete).performClick();
		assertEquals("", text(note, R.id.addtime_tv));
		assertEquals(View.GONE, note.findViewById(R.id.addtime_delete).getVisibility());
		type(note, R.id.addbrand, "日产轩逸 2020款");
		note.findViewById(R.id.addmark_submit).performClick();
		waitForToast("提交成功");
		assertTrue(note.isFinishing());
		// The car info stored for the plate now carries the edited brand.
		assertEquals("日产轩逸 2020款", get("common/carinfo.do?plateno=%E4%BA%ACA12345").getString("brand"));
		// Pausing and resuming the detail screen makes it show the saved brand and plate.
		detail.pause().resume();
		assertEquals("车型：日产轩逸 2020款", text(detail.get(), R.id.myfixorderdetail_chexing));
		assertEquals("车牌号：京A12345", text(detail.get(), R.id.myfixorderdetail_notebrand));
	}

	@Test
	public void carNoteAsksBeforeClearingThePlateAndLeavingUnsaved() throws Exception {
		login("123456");
		// Order 201 already has a note, so the form opens with the name and plate filled in.
		detail("201").findViewById(R.id.myfixorderdetail_add).performClick();
		AddRemarkActivity note = (AddRemarkActivity) follow(nextStarted());
		waitFor(() -> text(note, R.id.addname).equals("张丽"));
		// Tapping the plate field asks before clearing it: ok keeps the plate, while cancel
		// empties the field.
		note.findViewById(R.id.addplate).performClick();
		tapInDialog(R.id.ok);
		assertEquals("京A12345", text(note, R.id.addplate));
		note.findViewById(R.id.addplate).performClick();
		tapInDialog(R.id.cancel);
		assertEquals("", text(note, R.id.addplate));
		// Leaving by the header's left button with unsaved changes asks again; ok is the
		// don't-save choice, so the screen finishes and the stored plate stays unchanged.
		note.findViewById(R.id.header_left).performClick();
		assertEquals("不保存", ((Button) tapInDialog(R.id.ok).findViewById(R.id.ok)).getText().toString());
		assertTrue(note.isFinishing());
		assertEquals("京A12345", get("common/carinfo.do?plateno=%E4%BA%ACA12345").getString("plateno"));
	}
}
