/*
 * Applies MainActivity's reviewStatus to its game box button on the UI thread and stores the
 * choice in preferences for offline launches.
 */
package com.lannolia.kuaijianfeizao;

import android.view.View;

class BoxVisibilityUpdater implements Runnable {
	final MainActivity activity;

	BoxVisibilityUpdater(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only status 0 shows the box; any other value hides it.
		if (activity.reviewStatus == 0) {
			activity.gameBoxButton.setVisibility(View.VISIBLE);
			MainActivity.preferences.edit().putBoolean("isShowBox", true)
					.commit();
		} else {
			activity.gameBoxButton.setVisibility(View.GONE);
			MainActivity.preferences.edit().putBoolean("isShowBox", false)
					.commit();
		}
	}
}
