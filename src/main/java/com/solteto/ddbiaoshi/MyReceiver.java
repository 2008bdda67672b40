/*
 * Handles push broadcasts by branching on the intent action. Registration, custom-message,
 * rich-push and connection-change actions are only logged. For received and opened notifications,
 * "type" and "taskid" are parsed from the JSON in the "cn.jpush.android.EXTRA" bundle entry. A
 * received type-1 notification hands its taskid to MainApplication.dataListener and may replace
 * the notification. An opened notification starts an activity chosen by its type.
 */
package com.solteto.ddbiaoshi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solteto.ddbiaoshi.ui.home.MyFixOrderActivity;
import com.solteto.ddbiaoshi.ui.home.MyFixOrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every branch, so all receiver output can be filtered under one key.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // These defaults hold when the JSON fails to parse. A type of "0" falls through to the
            // default case, so nothing happens.
            String taskid = "0";
            String type = "0";
            try {
                JSONObject json = new JSONObject(bundle
                        .getString("cn.jpush.android.EXTRA"));
                type = json.optString("type", "0");
                // When the key is missing, optString gives "" here, not "0". For example, extras
                // {"type":"1"} leave taskid as "".
                taskid = json.optString("taskid", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // type must hold decimal digits for parseInt. Only type 1 does anything on receipt.
            switch (Integer.parseInt(type)) {
                case 1:
                    // Runs before the foreground check, so the listener gets the taskid whether or
                    // not the notification is replaced.
                    MainApplication.dataListener.setDataInfo(taskid);
                    // With MainApplication.homeInForeground set, the JPush notification is removed
                    // and one that only carries the app icon and the default sound is posted instead.
                    if (MainApplication.homeInForeground) {
                        JPushInterface.clearNotificationById(context, notifactionId);
                        // Gets the service through MainActivity.instance, not the receiver's
                        // context, so that field must be set whenever homeInForeground is true.
                        NotificationManager manger = (NotificationManager) MainActivity.instance
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification notification = new Notification();
                        notification.icon = R.drawable.icon;
                        notification.defaults = Notification.DEFAULT_SOUND;
                        // The fixed id 1 means each new replacement overwrites the previous one
                        // instead of stacking.
                        manger.notify(1, notification);
                    }
                    break;
                default:
                    break;
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String taskid = "0";
            String type = "0";
            try {
                JSONObject json = new JSONObject(bundle
                        .getString("cn.jpush.android.EXTRA"));
                type = json.optString("type", "0");
                taskid = json.optString("taskid", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Type 1 opens MainActivity, 6 and 9 open the order detail for taskid, and 7 and 11
            // open the order list. Any other type does nothing.
            switch (Integer.parseInt(type)) {
                case 1:
                    Intent intent1 = new Intent(context,
                            MainActivity.class);
                    // NEW_TASK is needed to start an activity from a receiver's non-activity
                    // context. CLEAR_TOP reuses an existing instance and drops the activities
                    // above it.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                    break;
                case 6:
                case 9:
                    Intent intent6 = new Intent(context,
                            MyFixOrderDetailActivity.class);
                    Bundle bundle6 = new Bundle();
                    // taskid is passed under key "id" and may be "" if the payload lacked it.
                    bundle6.putString("id", taskid);
                    intent6.putExtras(bundle6);
                    intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent6);
                    break;
                case 7:
                    // 跳到订单列表页面
                    Intent intent7 = new Intent(context,
                            MyFixOrderActivity.class);
                    intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent7);
                    break;
                case 11:
                    Intent intent11 = new Intent(context,
                            MyFixOrderActivity.class);
                    intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent11);
                    break;
                default:
                    break;
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reports false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
