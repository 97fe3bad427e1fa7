/*
 * Loads one page of the game list for GameBoxActivity on a worker thread, cache first and network
 * second. run shows the loading dialog unless appending, then loadCache applies any page stored in
 * preferences so the list appears at once, then loadFromNetwork fetches the page and stores it
 * under its page number. When the cache was applied, the network copy only refreshes the stored
 * page; when it was not, the network copy is applied, or message 10 reports the failure.
 */
package com.lannolia.kuaijianfeizao;

import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.common.JsonParser;
import com.lannolia.kuaijianfeizao.d.HttpHelper;
import com.lannolia.kuaijianfeizao.util.MessageSender;

import java.util.List;

/**
 * 游戏盒子页面数据加载线程
 */
class GameBoxLoadTask implements Runnable {

	final GameBoxActivity activity;
	private final int mode;

	GameBoxLoadTask(GameBoxActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	/**
	 * 读取加载缓存
	 */
	private String loadCache(int mode) {
		String cache = "";

		if (mode == 5) {

			// Pull-to-refresh always reads page one's cache.
			cache = MainActivity.preferences.getString("1", "");
		} else {
			// Other modes read the page after pageInfo's current one, e.g. key "3" after page 2,
			// or "1" before any page was parsed.
			cache = MainActivity.preferences.getString(activity.pageInfo == null ? "1"
					: (activity.pageInfo.getCurrentPage() + 1) + "", "");

		}

		// A non-empty cached page is applied at once and sets fromCache, which decides both the
		// requested page and whether the network copy is shown.
		if (!"".equals(cache) && cache != null) {
			applyResult(mode, cache);
			activity.fromCache = true;
		} else {
			activity.fromCache = false;
		}
		return cache;
	}

	/**
	 * 
	 * @param mode
	 *            是加载、加载更多还是下拉更新
	 * @param result
	 *            返回的json数据
	 */
	private void applyResult(int mode, String result) {
		// Every mode replaces pageInfo, so it always describes the page just applied.
		activity.pageInfo = new JsonParser().parseGameList(result);
		if (mode == 1) {
			activity.games = activity.pageInfo.getGames();
			MessageSender.getInstance().send(1, activity.handler);
		} else if (mode == 5) {
			activity.games = activity.pageInfo.getGames();
			MessageSender.getInstance().send(5, activity.handler);
		} else if (mode == 3) {
			// Mode 3 appends, so games must already hold an earlier page. The adapter reads games on
			// the UI thread, so the page is appended there, just before message 3.
			final List<GameInfo> more = activity.pageInfo.getGames();
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.games.addAll(more);
				}
			});
			MessageSender.getInstance().send(3, activity.handler);
		}
		// Message 9 follows every apply and dismisses the loading dialog.
		MessageSender.getInstance().send(9, activity.handler);
	}

	/**
	 * 请求网络数据并更新缓存
	 */
	private void loadFromNetwork(String cache, int mode) {
		System.out.println("本地" + cache);
		HttpHelper helper = new HttpHelper(activity);
		// 构建游戏列表url
		String urlString = activity.buildUrl(mode);
		String result = helper.httpGet(urlString);
		if (!"".equals(result) && result != null) {
			// When the cache was already shown, the network copy is only stored and appears on a
			// later load.
			if (!activity.fromCache) {
				applyResult(mode, result);
			}

			// 保存在缓存中
			MainActivity.preferences.edit().putString(activity.pageInfo == null ? "1"
					: activity.pageInfo.getCurrentPage() + "", result).commit();
		} else {
			if (!activity.fromCache) {
				MessageSender.getInstance().send(10, activity.handler);
			}
		}
		System.out.println("网络" + result);
	}

	@Override
	public void run() {

		if (mode != 3) {

			// Mode 3 skips the dialog; its completion hides the footer progress instead.
			MessageSender.getInstance().send(8, activity.handler);

		}

		// 读取缓存数据
		String cache = loadCache(mode);
		// 加载缓存并更新
		loadFromNetwork(cache, mode);
	}
}
