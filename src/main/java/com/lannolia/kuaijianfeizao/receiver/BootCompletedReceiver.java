package com.lannolia.kuaijianfeizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.b.f;

public class BootCompletedReceiver extends BroadcastReceiver{

	/**
	 * Makes the same two calls that NetWorkChangeReciver makes once a connection is up.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("开机");
		f.a(false);
		f.a(context);
	}

}
