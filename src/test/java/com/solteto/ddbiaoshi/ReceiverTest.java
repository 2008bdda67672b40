/*
 * Checks how a tapped push notification is routed: each case broadcasts the notification-opened
 * action with a JSON extra and inspects the activity it started, if any.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

public class ReceiverTest extends AppTestBase {

	/** Broadcasts a tapped notification with this extra and returns what it opened. */
	private Intent open(String extra) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(push);
		// Idling the main looper lets the receiver run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	@Test
	public void tappedNotificationOpensTheScreenOfItsType() {
		// Type 1 opens the main screen, 6 the detail for its taskid, and 7 and 11 the order list.
		assertEquals(".MainActivity", started(open("{\"type\":\"1\"}")));
		Intent detail = open("{\"type\":\"6\",\"taskid\":\"201\"}");
		assertEquals(".ui.home.MyFixOrderDetailActivity", started(detail));
		assertEquals("201", detail.getStringExtra("id"));
		assertEquals(".ui.home.MyFixOrderActivity", started(open("{\"type\":\"7\"}")));
		assertEquals(".ui.home.MyFixOrderActivity", started(open("{\"type\":\"11\"}")));
	}

	@Test
	public void otherTypesAndBrokenExtrasOpenNothing() {
		// Type 3, even with a taskid, and an extra that is not JSON both start nothing.
		assertNull(open("{\"type\":\"3\",\"taskid\":\"201\"}"));
		assertNull(open("not json"));
	}
}
