/*
 * Checks the splash screen: it caches the problem codes, and after a 2-second delay opens the
 * login screen, or the main screen when a login is saved. Leaving before the delay ends opens
 * nothing.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cicue.tools.SharedPreference;
import com.solteto.ddbiaoshi.common.ProblemCache;
import com.solteto.ddbiaoshi.ui.home.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

	/**
	 * Reads a problem code's value from the local cache table; an unknown code gives an empty
	 * string, as code 99 shows.
	 */
	private static String problem(String code) {
		return new ProblemCache(RuntimeEnvironment.getApplication()).query(RuntimeEnvironment.getApplication(), "problem",
				new String[] { "value" }, "code=?", new String[] { code });
	}

	@Test
	public void withoutLoginOpensLoginAndCachesProblemCodes() throws Exception {
		start(SplashActivity.class, null);
		waitFor(() -> problem("1").equals("爆胎"));
		assertEquals("缺油", problem("4"));
		assertEquals("", problem("99"));
		// Nothing has started before the 2 seconds pass.
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(".ui.home.LoginActivity", started(nextStarted()));
	}

	@Test
	public void backWithinTheTwoSecondsOpensNothing() {
		// Running the lifecycle through to destroy before the delay must cancel the pending
		// launch, so nothing starts after 2 s.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(nextStarted());
	}

	@Test
	public void withSavedLoginOpensMain() throws Exception {
		// A saved login value of 1 sends the splash to the main screen.
		SharedPreference.put(app, "login", "1");
		start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(".MainActivity", started(nextStarted()));
	}
}
