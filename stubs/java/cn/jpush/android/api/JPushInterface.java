package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK's entry class, which can't be had here: its broadcast actions and
 * extra keys, and its start calls, which only record that they were made.
 */
public class JPushInterface {

	/** Registration done. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	/** Unregistered. */
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	/** A custom message arrived; its text is under {@link #EXTRA_MESSAGE}. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** A notification arrived; its JSON extras are under {@link #EXTRA_EXTRA}. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** The user opened a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static boolean debugMode = true;
	/** How many times the push service was started. */
	public static int starts = 0;

	/** Sets the debug mode. */
	public static void setDebugMode(boolean debug) {
		// Only stores the flag for the tests to read, where the real SDK's setDebugMode switches
		// its own log output.
		debugMode = debug;
	}

	/** Starts the push service. */
	public static synchronized void init(Context context) {
		starts++;
	}
}
