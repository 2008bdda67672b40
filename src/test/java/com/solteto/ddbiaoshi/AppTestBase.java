package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cicue.tools.Secret;
import com.cicue.tools.SharedPreference;
import com.solteto.ddbiaoshi.common.ProblemCache;
import com.solteto.ddbiaoshi.data.Reason;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Starts the server stand-in (once per JVM, re-seeded per test) and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String PHONE = "13800138000";
	protected StandInServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = StandInServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds: replies arrive from real background threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A GET to the server stand-in with the saved uid and token, as the app sends them. */
	protected JSONObject get(String path) throws Exception {
		return post(path, null);
	}

	/** A POST of the form (or a GET without one) with the saved uid and token. */
	protected JSONObject post(String path, String form) throws Exception {
		java.net.URLConnection connection = new URL(server.baseUrl() + path).openConnection();
		connection.setRequestProperty("uid", (String) SharedPreference.get(app, "uid", ""));
		connection.setRequestProperty("token", (String) SharedPreference.get(app, "token", ""));
		if (form != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Logs in at the server and saves what LoginActivity saves; returns the reply's retcode. */
	protected String login(String password) throws Exception {
		JSONObject reply = get("biaoshi/userlogin.do?phone=" + PHONE + "&password=" + Secret.Md5(password));
		if (reply.getString("retcode").equals("1")) {
			SharedPreference.put(app, "uid", reply.getString("memberid"));
			SharedPreference.put(app, "token", reply.getString("token"));
			SharedPreference.put(app, "login", "1");
		}
		return reply.getString("retcode");
	}

	protected static <T extends Activity> T start(Class<T> cls, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (id != null) {
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			intent.putExtras(bundle);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Sets up the home screen while the server stand-in holds its replies (its handler locks it), so
	 * the screen is laid out first, as a real network's latency allows: MainActivity marks menu rows
	 * only once they are built.
	 */
	protected ActivityController<MainActivity> startMain() {
		synchronized (server) {
			return Robolectric.buildActivity(MainActivity.class).setup();
		}
	}

	/** Starts the activity the intent names, as the system would. */
	protected static Activity follow(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String started(Intent intent) {
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	/** Caches the problem code the seeded orders mostly use, as the splash does. */
	protected void cacheProblems() {
		Reason tire = new Reason();
		tire.code = "1";
		tire.value = "爆胎";
		ArrayList<Reason> codes = new ArrayList<Reason>();
		codes.add(tire);
		new ProblemCache(app).saveMessage(codes);
	}

	/** Drags the list down past its header and lets go. */
	protected static void pullToRefresh(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	/** Taps the footer of a list the app gave a load-more footer. */
	protected static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** A fresh view of the row at this position below the list's header, bound as the app binds it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position + 1, null, list);
	}

	/** Taps the row's view at the list position, as a user's tap on it. */
	protected static void tapRow(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
