/*
 * Registered on RTPullListView through setonRefreshListener. It runs inside touch handling on the
 * UI thread, so long work belongs on another thread.
 */
package com.lannolia.kuaijianfeizao.ui.custom;

/**
 * Called when the list's header is pulled down and let go.
 */
public interface OnRefreshListener {

	void onRefresh();
}
