/*
 * Handles JPush broadcasts. When a notification arrives, it parses a URL from the notification's
 * extra JSON and keeps it in a static field; when the user opens a notification, it starts
 * LoadingActivity with that URL. The two steps share state only through pendingUrl.
 */
package com.lannolia.kuaijianfeizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lannolia.kuaijianfeizao.LoadingActivity;
import com.lannolia.kuaijianfeizao.common.JsonParser;

public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Holds the URL from the latest received notification. It stays empty until one arrives and is
	 * kept after opening, so an open uses whichever notification was received last.
	 */
	private static String pendingUrl = "";

	private void openUrl(Context context, String url) {

		System.out.println("用户点击打开了通知");
		System.out.println(url + "=====");
		// Nothing starts for a null or empty URL, for example when the open broadcast comes before
		// any notification was received in this process.
		if (url != null && !"".equals(url)) {
			Intent intent = new Intent(context, LoadingActivity.class);
			// Needed because a receiver's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} 
	}

	private void handleNotification(Bundle bundle) {
		System.out.println("收到了通知");
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("extras : " + extras);
		// Whatever parseUrl returns for the extras replaces the previous URL.
		pendingUrl = (new JsonParser()).parseUrl(extras);
		System.out.println(pendingUrl);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		System.out.println("极光----------");
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// Only the notification received and opened branches change state or start anything. The
		// other branches only log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			System.out.println("注册");
		} else if (JPushInterface.ACTION_UNREGISTER.equals(action)) {
			System.out.println("注销");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			System.out
					.println("收到了自定义消息 ："
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			handleNotification(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			openUrl(context, pendingUrl);
		} else {
			System.out.println("其他");
		}
	}
}
