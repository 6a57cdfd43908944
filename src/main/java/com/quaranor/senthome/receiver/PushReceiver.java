/*
 * Handles a tap on a JPush notification. It reads the JSON in the notification's extra and opens
 * HomeActivity with its "type" and "orderId" values. Other broadcast actions are ignored.
 */
package com.quaranor.senthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaranor.senthome.activity.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推送通知：打开首页对应的订单标签
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // "type" is required, and a missing or non-integer value goes to the catch; "orderId"
            // falls back to 0 when absent.
            HomeActivity.open(context, extra.getInt("type"), extra.optInt("orderId"), true);
        } catch (JSONException e) {
            Log.e("PushReceiver", "bad notification extra", e);
        }
    }
}
