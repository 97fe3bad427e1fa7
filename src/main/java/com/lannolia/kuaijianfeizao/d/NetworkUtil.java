/*
 * Asks the platform connectivity service whether there is an active network.
 */
package com.lannolia.kuaijianfeizao.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Having no active network at all returns null and counts as offline; a network that is
		// still connecting also counts as offline.
		return info != null && info.isConnected();
	}
}
