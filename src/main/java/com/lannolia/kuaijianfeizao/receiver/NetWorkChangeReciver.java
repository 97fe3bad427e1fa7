/*
 * On each connectivity broadcast, checks whether the Wi-Fi or mobile network is connected. If
 * either is, it initialises JPush with debug logging off; otherwise it does nothing.
 */
package com.lannolia.kuaijianfeizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

/**
 * 网络链接成功，注册极光推送服务
 *
 */

public class NetWorkChangeReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 设备可能没有对应的网络类型（如仅WiFi的平板）
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		NetworkInfo mobileInfo = connMgr.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		// Either network being connected is enough, and a null state counts as not connected.
		if ((mobile != null && NetworkInfo.State.CONNECTED == mobile)
				|| (wifi != null && NetworkInfo.State.CONNECTED == wifi)) {
			System.out.println("网络已连接");

			JPushInterface.setDebugMode(false);
			// Runs on every broadcast that finds a connection, so init may be called many times.
			JPushInterface.init(context);
		}
	}
}
