/*
 * Home screen: a full-screen WebView showing a bundled HTML page, plus a button that opens the
 * game box. onCreate opens the preferences other screens share, builds the views, then sets the
 * button's visibility, either from a status fetched by MainConfigLoader on a worker thread and
 * applied by BoxVisibilityUpdater on the UI thread, or offline from the last stored choice. On
 * each start and each new intent, a game passed as an XML or URL extra is opened in
 * RunGameActivity.
 */
package com.lannolia.kuaijianfeizao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.a.a.g;
import com.lannolia.kuaijianfeizao.d.BackKeyHandler;
import com.lannolia.kuaijianfeizao.d.NetworkUtil;
import com.lannolia.kuaijianfeizao.web.WebPageLoader;

/**
 * 首页Activity
 */
public class MainActivity extends InstrumentedActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate; RunGameActivity checks it for null on back press.
	 */
	public static MainActivity instance = null;
	/**
	 * 保存用户偏好信息，如是否显示游戏盒子的标志
	 */
	public static SharedPreferences preferences = null;

	private WebView webView = null;
	private LinearLayout boxContainer = null;
	/**
	 * 进入游戏盒子的按钮
	 */
	ImageButton gameBoxButton = null;
	/**
	 * 是否显示盒子的标志，由配置信息接口决定
	 */
	int reviewStatus = 0;

	/**
	 * 根据网络状况及保存的用户偏好信息更新游戏盒子按钮
	 */
	private void updateGameBoxButton() {

		// Online, the button keeps its layout visibility until the config thread replies; offline,
		// the stored choice applies at once.
		if (NetworkUtil.isNetworkAvailable(this)) {

			loadRemoteConfig();
		} else {
			// Defaults to true, so the box shows offline until a choice has been stored.
			boolean showBox = preferences.getBoolean("isShowBox", true);

			if (showBox) {
				gameBoxButton.setVisibility(View.VISIBLE);
			} else {
				gameBoxButton.setVisibility(View.GONE);
			}
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = -1;
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		gameBoxButton.setLayoutParams(lp);
	}

	/**
	 * 处理传入的游戏地址
	 * 
	 * @param intent
	 */
	private void handleIntent(final Intent intent) {

		String xml = intent.getStringExtra("gamexml");
		// XML takes precedence when both extras are present.
		if (xml != null && !"".equals(xml)) {
			// 直接启动游戏页面
			Intent runIntent = new Intent(this, RunGameActivity.class);
			runIntent.putExtra("gamexml", xml);
			startActivity(runIntent);
			// Extras are removed after launching so the next onStart with the same intent does not
			// open the game again.
			intent.removeExtra("gamexml");
		} else {

			String url = intent.getStringExtra("url");
			if (url != null && !"".equals(url)) {
				Intent runIntent = new Intent(this, RunGameActivity.class);
				runIntent.putExtra("url", url);
				startActivity(runIntent);
				intent.removeExtra("url");
			}
		}
	}

	/**
	 * 异步加载配置信息
	 */
	private void loadRemoteConfig() {

		new Thread(new MainConfigLoader(this)).start();
	}

	/**
	 * 根据配置信息更新游戏盒子按钮的显示
	 */
	final void updateBoxVisibility() {

		// The updater changes a view, so it is posted to the UI thread from the config thread.
		runOnUiThread(new BoxVisibilityUpdater(this));
	}

	/**
	 * 静态HTML页面的适配
	 */
	private void initViews() {

		setContentView(R.layout.activity_main);
		boxContainer = findViewById(R.id.ll_game_box);
		gameBoxButton = findViewById(R.id.ib_game_box);
		webView = new WebPageLoader(this, null)
				.createWebView(findViewById(R.id.iv_launcher));
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		boxContainer.addView(webView, llParams);
		gameBoxButton.setOnClickListener(this);
	}

	/**
	 * Activity新建时的初始化工作
	 */
	private void initWindow() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 按钮的点击事件处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_game_box:
			startActivity(new Intent(this, GameBoxActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// Must be assigned before updateGameBoxButton, which reads it when offline; other screens
		// read and write it through this static field.
		preferences = getSharedPreferences("yunyuntianqi", Context.MODE_PRIVATE);
		initWindow();
		initViews();

		updateGameBoxButton();
		webView.loadUrl("file:///android_asset/index.html");

	}

	/**
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// 捕获返回键
		case KeyEvent.KEYCODE_BACK:
			// The helper decides whether this press exits, and its result is returned as handled.
			handled = new BackKeyHandler(this).handleBackKey(keyCode, event, "再按一次退出游戏");
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is handled directly, since getIntent still returns the original one.
		handleIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Same pause and resume calls as BaseActivity, repeated because this class has a different
		// superclass.
		g.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		g.b(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 处理解析到的游戏配置信息
		handleIntent(getIntent());
	}

}
