/*
 * A stateless singleton. obtainMessage ties the message to the handler, so it is handled on that
 * handler's looper thread whichever thread sends it.
 */
package com.lannolia.kuaijianfeizao.util;

import android.os.Handler;

/**
 * Sends a what code to a handler from any thread.
 */
public class MessageSender {

	private static final MessageSender instance = new MessageSender();

	public static MessageSender getInstance() {
		return instance;
	}

	public void send(int what, Handler handler) {
		handler.obtainMessage(what).sendToTarget();
	}
}
