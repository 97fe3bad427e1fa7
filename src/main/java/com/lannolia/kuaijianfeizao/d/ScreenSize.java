package com.lannolia.kuaijianfeizao.d;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {

	private static ScreenSize instance = null;
	private int width = 0;
	private int height = 0;

	private ScreenSize(Activity activity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		width = localDisplayMetrics.widthPixels;
		height = localDisplayMetrics.heightPixels;
	}

	/**
	 * Measured once from the first activity passed in. Later calls ignore their argument and
	 * return the cached size, even after rotation.
	 */
	public static ScreenSize getInstance(Activity activity) {
		if(instance == null){
			instance = new ScreenSize(activity);
		}
		return instance;
	}

	public int getWidth() {
		return width;
	}
}
