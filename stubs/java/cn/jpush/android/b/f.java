package cn.jpush.android.b;

import android.content.Context;

/**
 * Stand-in for the push SDK's entry class, which can't be had here: its broadcast actions and
 * extra keys, and its start calls, which only record that they were made.
 */
public class f {

	/** Registration done. */
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	/** Unregistered. */
	public static final String c_3 = "cn.jpush.android.intent.UNREGISTRATION";
	/** A custom message arrived; its text is under {@link #u}. */
	public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** A notification arrived; its JSON extras are under {@link #x}. */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** The user opened a notification. */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String u = "cn.jpush.android.MESSAGE";
	public static final String x = "cn.jpush.android.EXTRA";

	public static boolean debugMode = true;
	/** How many times the push service was started. */
	public static int starts = 0;

	/** Sets the debug mode. */
	public static void a(boolean debug) {
		debugMode = debug;
	}

	/** Starts the push service. */
	public static synchronized void a(Context context) {
		starts++;
	}
}
