/*
 * Stand-in for JPush's JPushInterface: the intent actions and extras the app's receiver reads, and
 * the calls the app makes. No push service exists: the calls only keep their state on this device.
 */
package cn.jpush.android.api;

import java.util.LinkedHashSet;
import java.util.Set;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** Set by stopPush, cleared by resumePush. */
	static boolean stopped;
	/** The alias and tags last given to setAliasAndTags. */
	static String alias;
	static Set<String> tags;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/**
	 * Remembers the alias and tags, then reports success (code 0) to callback on the main thread,
	 * after this call returns.
	 */
	public static void setAliasAndTags(Context context, final String newAlias, Set<String> newTags,
			final TagAliasCallback callback) {
		final Set<String> copy = newTags != null ? new LinkedHashSet<String>(newTags) : null;
		alias = newAlias;
		tags = copy;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, newAlias, copy);
				}
			});
		}
	}

	/** Cancels the notification with this id. */
	public static void clearNotificationById(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(notificationId);
		}
	}
}
