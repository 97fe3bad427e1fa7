/*
 * Checks the shortcut and push paths. Once a game page finishes, the app broadcasts a single
 * launcher INSTALL_SHORTCUT. It carries the game name, a 96×96 icon from the game's icon url (or
 * the logo when that fails) and an intent that leads back to the game. Push broadcasts are checked
 * through the counters and flags JPushInterface keeps. NATIVE graphics mode makes Robolectric
 * decode and draw real bitmaps, so icon pixels can be compared.
 */
package com.lannolia.kuaijianfeizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.lannolia.kuaijianfeizao.bean.GameInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutPushTest extends AppTestBase {

	/** Plays the game, lets its page finish and returns the shortcut broadcast. */
	private Intent shortcutFor(GameInfo game) throws Exception {
		RunGameActivity activity = Robolectric.buildActivity(RunGameActivity.class,
				new Intent().putExtra("game", game)).setup().get();
		finishPage(RunGameTest.webView(activity));
		// Finishing the page twice must still give one shortcut; the sleep and idle give a second
		// broadcast time to show up before the count is checked.
		finishPage(RunGameTest.webView(activity));
		waitFor(() -> !shortcuts().isEmpty());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shortcuts().size());
		return shortcuts().get(0);
	}

	private List<Intent> shortcuts() {
		// Robolectric keeps every broadcast the app sent, and only the shortcut installs are kept
		// here.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				.toList();
	}

	/** Follows an intent through LoadingActivity and MainActivity to the game screen. */
	private RunGameActivity open(Intent intent) {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		// The shortcut or notification intent opens LoadingActivity first, which must pass on to
		// MainActivity, which must in turn open the game.
		MainActivity home = follow(loading, MainActivity.class);
		return follow(home, RunGameActivity.class);
	}

	@Test
	public void loadedGameGetsShortcutThatPlaysIt() throws Exception {
		GameInfo game = new GameInfo("7", "打地鼠", server.base() + "/play/7",
				server.base() + "/icons/7.png", "0", "来打地鼠");
		Intent shortcut = shortcutFor(game);
		assertEquals("打地鼠", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Bitmap icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		assertEquals(96, icon.getWidth());
		assertEquals(96, icon.getHeight());
		// The server sends the same icon.png for every /icons/ path, so the centre pixel of the
		// scaled icon is compared with that image's colour.
		assertEquals(0xFF6A1B9A, icon.getPixel(48, 48));

		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.lannolia.kuaijianfeizao.LoadingActivityAlias",
				target.getComponent().getClassName());
		// The alias is only a name: the package manager resolves it to LoadingActivity.
		assertEquals(LoadingActivity.class.getName(), app.getPackageManager()
				.resolveActivity(target, 0).activityInfo.targetActivity);
		RunGameActivity played = open(target);
		assertEquals(server.base() + "/play/7", shadowOf(RunGameTest.webView(played)).getLastLoadedUrl());
	}

	@Test
	public void unloadableIconFallsBackToLogo() throws Exception {
		Intent shortcut = shortcutFor(new GameInfo("8", "泡泡龙", server.base() + "/play/8",
				server.base() + "/missing.png", "0", ""));
		Bitmap icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		assertEquals(96, icon.getWidth());
		assertEquals(0xFFE65100, icon.getPixel(48, 48));
	}

	@Test
	public void openedNotificationPlaysItsUrlAndOneWithoutUrlOpensNothing() {
		String url = server.base() + "/play/9";
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\"}"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(url, shadowOf(RunGameTest.webView(open(started))).getLastLoadedUrl());

		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootAndConnectionStartPush() {
		int starts = JPushInterface.starts;
		// debugMode is preset to true so the assertion below can see it switched off, and each of
		// the two broadcasts should start push once.
		JPushInterface.debugMode = true;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(starts + 2, JPushInterface.starts);
		assertEquals(false, JPushInterface.debugMode);
	}
}
