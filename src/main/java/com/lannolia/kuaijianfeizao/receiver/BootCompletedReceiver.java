/*
 * Initialises the JPush push service, with debug logging off, each time this receiver gets a
 * broadcast; the intent itself is not inspected.
 */
package com.lannolia.kuaijianfeizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class BootCompletedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("开机");
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
	}

}
