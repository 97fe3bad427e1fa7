package com.lannolia.kuaijianfeizao;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 游戏盒子页面Handler
 */
class GameBoxHandler extends Handler {

	final GameBoxActivity activity;

	GameBoxHandler(GameBoxActivity activity) {
		this.activity = activity;
	}

	/**
	 * 根据接收到的what值调整界面显示
	 */
	@Override
	public void handleMessage(Message msg) {
		// Runs on the thread that created this handler, the UI thread in onCreate. The what codes
		// are 1 loaded, 3 more loaded, 5 refreshed, 8 show dialog, 9 hide dialog and 10 failure.
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// 加载完毕，重新适配自定义list
			activity.initAdapter();
			activity.refreshText.setVisibility(View.GONE);
			break;
		case 3:// 加载更多完毕
			activity.footerProgress.setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
			// Cleared so the list can request another page.
			GameBoxActivity.getListView().loadingMore = false;
			break;
		case 5:// 下拉刷新完毕
			GameBoxActivity.getListView().onRefreshComplete();
			activity.initAdapter();
			activity.refreshText.setVisibility(View.GONE);
			break;
		case 8:
			activity.loadingDialog.show();
			break;
		case 9:

			activity.loadingDialog.dismiss();
			break;
		case 10:// 网络请求失败
			// With nothing loaded yet, the tap-to-refresh text appears. Otherwise a toast is shown
			// and the list stays as it is, ready to refresh or load more again.
			if (activity.games == null) {
				activity.refreshText.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(activity, "获取更多游戏失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			activity.footerProgress.setVisibility(View.GONE);
			activity.loadingDialog.dismiss();
			GameBoxActivity.getListView().onRefreshComplete();
			GameBoxActivity.getListView().loadingMore = false;
			break;

		}

	}
}
