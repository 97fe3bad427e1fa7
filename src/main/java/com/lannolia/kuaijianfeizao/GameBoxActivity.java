/*
 * Shows a paged, pull-to-refresh list of games and opens the tapped one in RunGameActivity. Each
 * load starts a GameBoxLoadTask on a new thread with a mode: 1 for the first load or a tap on the
 * refresh text, 3 to append the next page, 5 to reload page one. The task fills pageInfo, games
 * and fromCache, then posts numbered messages to the GameBoxHandler made here, which rebuilds the
 * adapter, hides progress views or reports failure on the UI thread. onCreate must create the
 * views and the handler before its first loadData, because the task sends to the handler at once.
 */
package com.lannolia.kuaijianfeizao;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannolia.kuaijianfeizao.application.MyApplication;
import com.lannolia.kuaijianfeizao.bean.AccessToken;
import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.bean.GameList;
import com.lannolia.kuaijianfeizao.common.ApiUrls;
import com.lannolia.kuaijianfeizao.common.GameListAdapter;
import com.lannolia.kuaijianfeizao.common.GameRecordSender;
import com.lannolia.kuaijianfeizao.ui.custom.RTPullListView;

import java.util.List;

/**
 * 游戏盒子页面Activity
 */
public class GameBoxActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 当前实例
	 */
	public static GameBoxActivity instance = null;
	/**
	 * Static so the handler can reach the list through getListView().
	 */
	static RTPullListView listView = null;

	public static RTPullListView getListView() {
		return listView;
	}

	public static void setListView(RTPullListView listView) {
		GameBoxActivity.listView = listView;
	}

	/**
	 * Tap-to-refresh text; the handler hides it after a load and shows it when a load fails before
	 * any games exist.
	 */
	TextView refreshText = null;
	GameListAdapter adapter = null;
	/**
	 * Last page parsed from cache or network; its current and last page numbers choose the next
	 * page to request and the cache key to read.
	 */
	public GameList pageInfo = null;
	/**
	 * Rows shown by the adapter; null until a page is applied, which the handler's failure case
	 * uses to tell a first load from a later one.
	 */
	public List<GameInfo> games = null;
	/**
	 * Sent as per_page on every request.
	 */
	private int pageSize = 15;
	Handler handler = null;
	ProgressDialog loadingDialog = null;
	public ProgressBar footerProgress ;
	private ActionBar actionBar = null;
	/**
	 * Set by the load task when a cached page was shown; the network result is then only cached,
	 * and buildUrl asks for pageInfo's own page again.
	 */
	boolean fromCache = false;

	/**
	 * 构建请求游戏列表的url
	 */
	final String buildUrl(int mode) {

		String urlString = "";
		AccessToken token = ((MyApplication) getApplicationContext())
				.getAccessToken();
		// Without an access token the empty string is returned and no query is built.
		if (token == null) {
			return urlString;
		}

		// 拼接url，加载更多时请求下一页
		if (pageInfo != null && mode == 3) {
			// Asks for the next page only while one exists. Example: current 2 of last 5 gives
			// page=3; current 5 of 5 asks for page 5 again. When the cache already shows the next
			// page, pageInfo is that page and it is asked for again to refresh its cache.
			int page = (!fromCache && pageInfo.getLastPage() > pageInfo.getCurrentPage() ? pageInfo
					.getCurrentPage() + 1 : pageInfo.getCurrentPage());
			urlString = ApiUrls.GAMES_URL + "?access_token="
					+ token.getAccessToken() + "&per_page=" + pageSize
					+ "&page=" + page;
		} else {
			// Modes 1 and 5, and mode 3 before any page was parsed, always ask for page 1.
			urlString = ApiUrls.GAMES_URL + "?access_token="
					+ token.getAccessToken() + "&per_page=" + pageSize
					+ "&page=1";
		}

		return urlString;
	}

	/**
	 * 初始化Handler
	 */
	private void initHandler() {

		handler = new GameBoxHandler(this);
	}

	/**
	 * 初始化适配器
	 */
	final void initAdapter() {

		// A new adapter over the current games list is set each time, so a page-one reload
		// replaces whatever list was shown.
		adapter = new GameListAdapter(this, this.games);
		getListView().setAdapter(adapter);

	}

	/**
	 * 界面设置
	 */
	private void initViews() {

		setContentView(R.layout.activity_game_box);
		refreshText = findViewById(R.id.tv_click_refresh);
		refreshText.setOnClickListener(this);
		setListView(findViewById(R.id.lv_game_list));
		getListView().setOnItemClickListener(this);
		// Shown immediately; message 9 or 10 from the first load dismisses it.
		loadingDialog = ProgressDialog.show(this, null, "正在加载，请稍候...");
		initFooter();
	}

	/**
	 * 上拉加载更多时的FooterView
	 */
	private void initFooter() {
		View footView = LayoutInflater.from(this).inflate(
				R.layout.list_footview, null);
		footerProgress = footView.findViewById(R.id.footer_progress);
		// The footer is added as not selectable, so taps on it do not open a game.
		getListView().addFooterView(footView, null, false);
		getListView().setonRefreshListener(new GameBoxRefreshListener(this));
	}

	/**
	 * 自定义ActionBar
	 */
	private void initActionBar() {

		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View title = LayoutInflater.from(this).inflate(R.layout.game_box_title,
				null);
		// FILL_PARENT is the older name of MATCH_PARENT, so the custom title fills the bar.
		title.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT));
		actionBar.setCustomView(title);
	}

	/**
	 * 异步请求网络加载数据
	 */
	public void loadData(final int mode) {

		// Each call starts its own thread.
		new Thread(new GameBoxLoadTask(this, mode)).start();

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_click_refresh:
			// Mode 1 loads page one again, as after a failed first load.
			loadData(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// 发送游戏点击记录
		new GameRecordSender().send(this, "0", 0);
		initActionBar();
		initViews();
		initHandler();
		// The first load runs only after initHandler, since the task posts to handler right away.
		loadData(1);

	}

	/**
	 * 处理游戏列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {

		Intent gameIntent = new Intent(this, RunGameActivity.class);
		// List positions are one ahead of games, so position 1 opens games.get(0).
		gameIntent.putExtra("game", this.games.get(idx - 1));
		// 启动游戏Activity
		startActivity(gameIntent);

	}

	/**
	 * ActionBar导航按钮点击事件处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;
		switch (item.getItemId()) {
		// 导航按钮，回到上一页
		case android.R.id.home:
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
