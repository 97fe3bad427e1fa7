package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share SDK's entry class, which can't be had here. Android's share sheet
 * needs no set-up, so initSDK does nothing.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
