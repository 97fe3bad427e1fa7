package com.a.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which can't be had here: it counts the pause and resume
 * reports it gets.
 */
public class g {

	public static int pauses = 0;
	public static int resumes = 0;

	/** A screen paused. */
	public static void a(Context context) {
		pauses++;
	}

	/** A screen resumed. */
	public static void b(Context context) {
		resumes++;
	}
}
