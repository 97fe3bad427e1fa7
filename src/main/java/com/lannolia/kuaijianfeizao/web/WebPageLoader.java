/*
 * Creates a WebView with JavaScript and DOM storage enabled, and a client that keeps navigation
 * inside the view. Page events drive what else is shown. When no launcher view is given, the first
 * page start shows a progress dialog. Every page finish hides the launcher view and dismisses the
 * dialog. When the loader is built for a game, the first finish also starts a background thread
 * that makes a home-screen shortcut for it.
 */
package com.lannolia.kuaijianfeizao.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.d.ShortcutCreator;

/**
 * Builds the WebView of the home screen and of the game screen.
 */
public class WebPageLoader {

	private Activity activity = null;
	private GameInfo game = null;
	/**
	 * Created at most once per loader and kept after it is dismissed, so later page starts show no
	 * new dialog.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Redirects and reloads finish again, but only the first finished page creates a shortcut.
	 */
	private boolean shortcutCreated = false;

	public WebPageLoader(Activity activity, GameInfo game) {
		this.activity = activity;
		this.game = game;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * The launcher view is hidden once the page has loaded. Without one, a progress dialog shows
	 * while the page loads.
	 */
	public WebView createWebView(final View launcherView) {
		WebView webView = new WebView(activity);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView, not in a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (launcherView == null && progressDialog == null) {
					progressDialog = ProgressDialog.show(activity, null, "游戏加载中，请稍候...");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (launcherView != null) {
					launcherView.setVisibility(View.GONE);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Without a game there is no shortcut.
				if (game != null && !shortcutCreated) {
					shortcutCreated = true;
					// loadImageSync inside blocks, so the shortcut is made off the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							new ShortcutCreator().createShortcut(game, activity);
						}
					}).start();
				}
			}
		});
		return webView;
	}
}
