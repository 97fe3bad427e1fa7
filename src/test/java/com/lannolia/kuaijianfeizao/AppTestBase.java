/*
 * Shared fixture for the Robolectric tests. Each test gets a fresh server with the API URLs
 * pointed at it, and the back-key flag is reset. Helpers run the main looper, launch the home
 * screen, follow activity starts and report page loads. The app's worker threads post back to the
 * main looper, which Robolectric runs only when asked, so tests wait through waitFor instead of
 * sleeping.
 */
package com.lannolia.kuaijianfeizao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import gameapi.GameApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets a fresh stand-in game API server with the app's endpoints pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected GameApiServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new GameApiServer();
		server.pointApiUrls();
		app = RuntimeEnvironment.getApplication();
		// The back key's exit state is static and outlives a test by up to 2 s.
		java.lang.reflect.Field pending = com.lannolia.kuaijianfeizao.d.BackKeyHandler.class
				.getDeclaredField("exitPending");
		// The field is private, so reflection clears it, passing a null target because the field
		// is static.
		pending.setAccessible(true);
		pending.set(null, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the worker threads' posts make the condition true. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails after 10 s. The condition is checked right after an idle, so results that were
		// just posted count.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The home screen, launched as the phone's launcher does. */
	protected MainActivity launchHome() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() drives the activity through create, start, resume and visible.
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Starts the activity that the given one asked for. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// A null intent means nothing was started, and the failure message then prints null.
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			fail("expected a start of " + type.getSimpleName() + ", got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Reports the page finished, as the browser engine would. */
	protected static void finishPage(WebView webView) {
		// Passes the last loaded URL that the shadow recorded.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}
}
