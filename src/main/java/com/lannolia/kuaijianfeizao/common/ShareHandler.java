/*
 * Turns the share result codes posted by ShareListener into short toasts: 1 means failure, 2
 * success and 3 cancelled, and any other code is ignored. The no-argument Handler constructor
 * binds it to the Looper of the thread that builds the ShareHelper, so the toasts run on that
 * thread.
 */
package com.lannolia.kuaijianfeizao.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 分享消息处理
 * 
 */
class ShareHandler extends Handler {
	
	final ShareHelper helper;

	ShareHandler(ShareHelper helper){
		super();
		this.helper = helper;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:{
				Toast.makeText(helper.context, "分享失败", Toast.LENGTH_SHORT)
						.show();
			}break;
			case 2:{
				Toast.makeText(helper.context, "分享成功", Toast.LENGTH_SHORT)
						.show();
			}break;
			case 3:{
				Toast.makeText(helper.context, "分享已取消",
						Toast.LENGTH_SHORT).show();
			}break;
		}
	}
};
