/*
 * Checks RunGameActivity, which plays a game page in a JavaScript-enabled WebView under
 * ll_run_game. It is started either with a GameInfo under "game" or with a bare "url". A GameInfo
 * sets the orientation from its landscape flag, sends one click record and supplies the share
 * text; with a bare url the share text comes from the server. Sharing opens Android's chooser
 * through OnekeyShare, so outcomes show up as started intents and toasts.
 */
package com.lannolia.kuaijianfeizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.common.ShareHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RunGameTest extends AppTestBase {

	/**
	 * Arguments run id, name, play url, icon url, landscape flag, share text; game("3", "0") gives
	 * name 游戏3, share text 分享3 and url base()/play/3.
	 */
	private GameInfo game(String id, String landscape) {
		return new GameInfo(id, "游戏" + id, server.base() + "/play/" + id,
				server.base() + "/icons/" + id + ".png", landscape, "分享" + id);
	}

	private RunGameActivity play(Intent intent) {
		return Robolectric.buildActivity(RunGameActivity.class, intent).setup().get();
	}

	static WebView webView(RunGameActivity activity) {
		return (WebView) ((LinearLayout) activity.findViewById(R.id.ll_run_game)).getChildAt(0);
	}

	private static boolean key(RunGameActivity activity, int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** The share sheet that the share item opened, with what it shares. */
	private Intent shareSheet(RunGameActivity activity) throws Exception {
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent[] sheet = new Intent[1];
		// getNextStartedActivity hands each intent out only once, so the array keeps the one that
		// the poll found.
		waitFor(() -> (sheet[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, sheet[0].getAction());
		return sheet[0];
	}

	@Test
	public void landscapeGameLoadsItsUrlAndSendsRecord() throws Exception {
		RunGameActivity activity = play(new Intent().putExtra("game", game("2", "1")));
		assertEquals(server.base() + "/play/2", shadowOf(webView(activity)).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The server counts /res/stats calls by game_id, and exactly one record is expected for
		// game 2.
		waitFor(() -> server.records("2") == 1);
		assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void toggleBlankStripMenuKeyAndBackDriveTheActionBar() throws Exception {
		RunGameActivity activity = play(new Intent().putExtra("game", game("1", "0")));
		View toggle = activity.findViewById(R.id.btn_show_hide);
		View blank = activity.findViewById(R.id.tv_blank);
		// The bar starts hidden. The toggle shows it and swaps itself for the blank strip, the
		// strip hides it, and the menu key shows it and reports the key as handled.
		assertFalse(activity.getActionBar().isShowing());

		toggle.performClick();
		assertTrue(activity.getActionBar().isShowing());
		assertEquals(View.GONE, toggle.getVisibility());
		assertEquals(View.VISIBLE, blank.getVisibility());
		blank.performClick();
		assertFalse(activity.getActionBar().isShowing());
		assertTrue(key(activity, KeyEvent.KEYCODE_MENU));
		assertTrue(activity.getActionBar().isShowing());

		// Back works in steps: the first press only hides a shown action bar, the next toasts the
		// tip, and only the third press here finishes.
		key(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(activity.getActionBar().isShowing());
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertFalse(activity.isFinishing());
		key(activity, KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeArrowFinishes() {
		RunGameActivity activity = play(new Intent().putExtra("game", game("1", "0")));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sharingAGameSendsItsNameTextAndUrl() throws Exception {
		RunGameActivity activity = play(new Intent().putExtra("game", game("3", "0")));
		Intent sheet = shareSheet(activity);
		Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("游戏3", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("分享3 " + server.base() + "/play/3", send.getStringExtra(Intent.EXTRA_TEXT));

		// The user picks a target: the system reports the choice to the share sheet's sender.
		IntentSender chosen = sheet.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
		// Sending through the chooser's IntentSender fills in the chosen component and fires the
		// broadcast OnekeyShare registered, whose onComplete leads to the 分享成功 toast.
		chosen.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
				new ComponentName("com.example.chat", "Send")), null, null);
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void urlStartedGameSharesInfoFromServer() throws Exception {
		String url = server.base() + "/play/5";
		RunGameActivity activity = play(new Intent().putExtra("url", url));
		assertEquals(url, shadowOf(webView(activity)).getLastLoadedUrl());
		Intent send = shareSheet(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		// With only a url there is no GameInfo, so subject and text come from the server's
		// /res/share answer: title, content, then base() plus the share path, here "/".
		assertEquals("快剑肥皂", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("好玩的小游戏都在这里 " + server.base() + "/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void urlStartedGameShareWithServerDownToastsNetworkError() throws Exception {
		// Clears the share info held statically in ShareHelper, so this share has to ask the
		// server.
		ShareHelper.setShareInfo(null);
		RunGameActivity activity = play(new Intent().putExtra("url", server.base() + "/play/5"));
		// Stopping the server after launch lets the page load but makes the share request fail.
		// The network toast comes first and 分享失败 last, so one is found in the toast history and
		// the other as the latest.
		server.stop();
		shadowOf(activity).clickMenuItem(R.id.action_share);
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络"));
	}
}
