/*
 * Checks MainActivity, the home screen, under Robolectric against the local game API server. The
 * screen loads the bundled index.html with JavaScript on and hides iv_launcher once that page
 * finishes. It shows or hides ib_game_box from the server's review status and stores that choice
 * as isShowBox for launches without a network. Server answers arrive later, so the tests poll with
 * waitFor.
 */
package com.lannolia.kuaijianfeizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.a.a.g;
import com.lannolia.kuaijianfeizao.common.ApiUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends AppTestBase {

	@Test
	public void startLoadsPageThenReviewStatusZeroShowsBox() throws Exception {
		MainActivity home = launchHome();
		WebView webView = (WebView) ((LinearLayout) home.findViewById(R.id.ll_game_box)).getChildAt(0);
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_launcher).getVisibility());
		// iv_launcher stays visible until the page is reported finished through finishPage.
		finishPage(webView);
		assertEquals(View.GONE, home.findViewById(R.id.iv_launcher).getVisibility());

		// The isShowBox key appearing marks the moment the server's review status has been
		// applied; status 0 gives VISIBLE and true.
		waitFor(() -> MainActivity.preferences.contains("isShowBox"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ib_game_box).getVisibility());
		assertTrue(MainActivity.preferences.getBoolean("isShowBox", false));
	}

	@Test
	public void otherReviewStatusHidesBoxAndStoresIt() throws Exception {
		server.setReviewStatus(1);
		MainActivity home = launchHome();
		waitFor(() -> MainActivity.preferences.contains("isShowBox"));
		assertEquals(View.GONE, home.findViewById(R.id.ib_game_box).getVisibility());
		// The default true lets this pass only if false was really stored.
		assertFalse(MainActivity.preferences.getBoolean("isShowBox", true));
	}

	@Test
	public void offlineUsesStoredChoiceAndShowsWhenNoneStored() {
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the stored choice decides, and with none stored the box is
		// shown.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(View.VISIBLE, launchHome().findViewById(R.id.ib_game_box).getVisibility());

		app.getSharedPreferences("yunyuntianqi", Context.MODE_PRIVATE).edit()
				.putBoolean("isShowBox", false).commit();
		assertEquals(View.GONE, launchHome().findViewById(R.id.ib_game_box).getVisibility());
	}

	@Test
	public void failingTokenEndpointToastsNetworkError() throws Exception {
		// The server answers /missing with 401, since no token comes with the request, and that
		// failed token request ends in this toast.
		ApiUrls.ACCESS_TOKEN_URL = server.base() + "/missing";
		launchHome();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstBackToastsTipAndStays() {
		MainActivity home = launchHome();
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void everyPauseAndResumeReportsToAnalytics() {
		// The g counters are static and keep counting across tests, so only their rise is checked.
		int pauses = g.pauses;
		int resumes = g.resumes;
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.pause().resume();
		ActivityController<RunGameActivity> game = Robolectric.buildActivity(RunGameActivity.class,
				new android.content.Intent().putExtra("url", server.base() + "/play/1")).setup();
		game.pause();
		// Home setup resumes once, its pause and resume add one each, and the game's setup resumes
		// once while its pause adds one, so pauses go up by 2 and resumes by 3.
		assertEquals(pauses + 2, g.pauses);
		assertEquals(resumes + 3, g.resumes);
	}
}
