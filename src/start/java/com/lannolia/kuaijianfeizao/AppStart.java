/*
 * Runs the app once, end to end under Robolectric, against a GameApiServer, then prints the home
 * screen's state. It starts the server with the review status and points the app's API URLs at it.
 * It then builds the launcher activity from the package's launch intent and runs the main looper
 * until the review reply is stored or a toast appears. Finally it reports the page as finished,
 * prints what is visible and tears down the activity before the server.
 */
package com.lannolia.kuaijianfeizao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import gameapi.GameApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the Android host. Runs the stand-in game API server, launches the
 * app as the phone's launcher does and prints what the home screen holds. The server's review
 * status comes from -Dreview.status (0 shows the game box button). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		GameApiServer server = new GameApiServer();
		// Integer.getInteger falls back to 0 when the property is unset or not a number.
		server.setReviewStatus(Integer.getInteger("review.status", 0));
		server.pointApiUrls();
		System.out.println("game API stand-in at " + server.base());

		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Follows whichever activity the manifest marks as the launcher; the cast to MainActivity
		// below depends on it being that class.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		ActivityController<? extends android.app.Activity> controller = Robolectric
				.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
		MainActivity home = (MainActivity) controller.get();

		// The review status arrives on a worker thread; the main looper takes its reply.
		long end = System.currentTimeMillis() + 10000;
		// Stops at whichever comes first: the stored flag, any toast, or 10 s. It never fails on
		// timeout and just prints what it has.
		while (!MainActivity.preferences.contains("isShowBox") && ShadowToast.shownToastCount() == 0
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle runs anything posted after the loop's final check.
		shadowOf(Looper.getMainLooper()).idle();

		// Expects MainActivity to have placed its WebView as the first child of this layout.
		WebView webView = (WebView) ((LinearLayout) home.findViewById(R.id.ll_game_box)).getChildAt(0);
		// No browser engine runs here: the page is reported finished as the engine would.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
		System.out.println("launched: " + launch.getComponent().flattenToShortString());
		System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("launcher view: "
				+ (home.findViewById(R.id.iv_launcher).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("game box button: "
				+ (home.findViewById(R.id.ib_game_box).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		controller.pause().stop().destroy();
		server.stop();
	}
}
