/*
 * Runs one game in a full-screen WebView. onCreate resolves what to run in a fixed order: a
 * serialized GameInfo extra, then a GameInfo parsed from a "gamexml" extra, then a plain "url"
 * extra; a non-empty url is loaded instead of the game's own URL. A game, when present, is
 * recorded through GameRecordSender, decides landscape orientation and is handed to WebPageLoader
 * and the share action. The action bar starts hidden; the toggle button, the blank strip, the menu
 * key and back press switch between bar-shown and bar-hidden states, each time setting the bar,
 * toggle button and blank strip together.
 */
package com.lannolia.kuaijianfeizao;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.common.GameRecordSender;
import com.lannolia.kuaijianfeizao.common.ShareHelper;
import com.lannolia.kuaijianfeizao.d.BackKeyHandler;
import com.lannolia.kuaijianfeizao.web.WebPageLoader;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

/**
 * 游戏组件Activity
 */
public class RunGameActivity extends BaseActivity implements View.OnClickListener {

	private ActionBar actionBar = null;
	private ImageButton toggleButton = null;
	private TextView blankView = null;
	private LinearLayout container = null;
	private WebPageLoader webHelper = null;
	private WebView webView = null;
	/**
	 * Null when only a URL was passed.
	 */
	private GameInfo game = null;
	/**
	 * Becomes null when neither string extra exists, so onCreate checks both empty and null.
	 */
	private String url = "";

	/**
	 * 适配WebView组件
	 */
	private void initWebView() {
		setContentView(R.layout.activity_run_game);
		toggleButton = findViewById(R.id.btn_show_hide);
		blankView = findViewById(R.id.tv_blank);
		container = findViewById(R.id.ll_run_game);
		webHelper = new WebPageLoader(this, game);
		webView = webHelper.createWebView(null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		container.addView(webView, params);
		toggleButton.setOnClickListener(this);
		blankView.setOnClickListener(this);
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.hide();
		// Only a landscape value of "1" forces landscape; anything else keeps the default
		// orientation.
		if (game != null && "1".equals(game.getLandscape())) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 解析传递过来的游戏信息
	 */
	private void loadGame() {
		// A game picked in the game box arrives here serialized, and both string extras are then
		// ignored.
		game = (GameInfo) getIntent().getSerializableExtra("game");

		if (game == null) {
			String xml = getIntent().getStringExtra("gamexml");
			if (xml == null || "".equals(xml)) {
				url = getIntent().getStringExtra("url");
			} else {
				// Before parsing, every type is refused, then null, primitives, GameInfo, String,
				// Collection and Map subtypes and types under GameInfo's package are allowed;
				// XStream throws when the XML names any other class.
				XStream xstream = new XStream();
				xstream.addPermission(NoTypePermission.NONE);
				xstream.addPermission(NullPermission.NULL);
				xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
				xstream.allowTypes(new Class[] { GameInfo.class, String.class });
				xstream.allowTypeHierarchy(java.util.Collection.class);
				xstream.allowTypeHierarchy(java.util.Map.class);
				xstream.allowTypesByWildcard(new String[] { GameInfo.class
						.getPackage().getName() + ".**" });
				game = (GameInfo) xstream.fromXML(xml);
			}

		}
	}

	/**
	 * 显示/隐藏游戏的ActionBar
	 */
	private void toggleActionBar() {
		// The bar's current state decides which way all three views switch.
		if (actionBar.isShowing()) {
			actionBar.hide();
			toggleButton.setVisibility(View.VISIBLE);
			blankView.setVisibility(View.GONE);
		} else {
			actionBar.show();
			toggleButton.setVisibility(View.GONE);
			blankView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 控件的点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 显示/隐藏按钮
		case R.id.btn_show_hide:
			toggleActionBar();
			break;
		case R.id.tv_blank:
			toggleActionBar();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: initActionBar reads game for orientation and initWebView hands it to
		// WebPageLoader.
		loadGame();
		// Only a known game is recorded; a bare URL sends nothing.
		if (game != null) {
			// 发送游戏点击记录
			new GameRecordSender().send(this, game.getId(), 0);
		}

		// 初始化界面
		initActionBar();
		initWebView();
		// A non-empty url wins; otherwise game must be set, because its URL is loaded.
		if (!"".equals(url) && url != null) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(game.getUrl());
			System.out.println(game.getUrl());
		}
	}

	/**
	 * 创建ActionBar菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.run_game, menu);
		// Returning true makes the share item appear in the bar whenever the bar is shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		// 清除后台线程等待对话框
		if (webHelper.getProgressDialog() != null) {
			// Dismissed here so the loader's dialog does not outlive this activity's window.
			webHelper.getProgressDialog().dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 捕获按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu presses are consumed; only other keys reach the superclass.
		boolean handled = true;
		switch (keyCode) {
		// 捕获返回键，隐藏ActionBar或者回到上一页
		case KeyEvent.KEYCODE_BACK:
			// Back first hides a shown bar and restores the toggle button, without leaving.
			if (actionBar.isShowing()) {
				actionBar.hide();
				toggleButton.setVisibility(View.VISIBLE);
				blankView.setVisibility(View.GONE);
			} else {
				// The WebView's memory is freed only when the helper reports the press as handled
				// and no home screen exists.
				if (new BackKeyHandler(this).handleBackKey(keyCode, event, "再按一次退出游戏")
						&& MainActivity.instance == null) {
					// 首页未创建时释放WebView内存
					webView.freeMemory();
				}
			}
			break;
		// 捕获菜单键，显示ActionBar
		case KeyEvent.KEYCODE_MENU:
			// The menu key opens or closes the bar like the toggle button.
			toggleActionBar();
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * ActionBar点击事件处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;
		switch (item.getItemId()) {
		// 点击分享
		case R.id.action_share:
			new ShareHelper(this, game).share();
			result = true;
			break;
		// 点击导航按钮
		case android.R.id.home:
			// Home only finishes this activity, returning to whatever screen lies beneath.
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
