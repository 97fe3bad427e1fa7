/*
 * Caches the display's pixel width and height in a lazily created singleton.
 */
package com.lannolia.kuaijianfeizao.d;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {

	private static ScreenSize instance = null;
	private int width = 0;
	private int height = 0;

	private ScreenSize(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
	}

	public static ScreenSize getInstance(Activity activity) {
		// Only the first caller's activity is measured. Later calls ignore their argument and get
		// the cached values.
		if(instance == null){
			instance = new ScreenSize(activity);
		}
		return instance;
	}

	public int getWidth() {
		return width;
	}
}
