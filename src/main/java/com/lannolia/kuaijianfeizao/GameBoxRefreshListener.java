/*
 * Forwards the pull list's refresh callback to the game box activity it was built with, with no
 * state of its own beyond that activity.
 */
package com.lannolia.kuaijianfeizao;

import com.lannolia.kuaijianfeizao.ui.custom.OnRefreshListener;

class GameBoxRefreshListener implements OnRefreshListener {

	final GameBoxActivity activity;

	GameBoxRefreshListener(GameBoxActivity activity) {
		this.activity = activity;
	}

	/**
	 * Fires on the list's refresh gesture and reloads in mode 5 from page 1.
	 */
	@Override
	public void onRefresh() {
		activity.loadData(5);
	}

}
