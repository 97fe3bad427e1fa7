/*
 * Robolectric tests of the game box screen against GameApiServer. They cover listing the first
 * page and recording the click, paging to the last page, reusing and refreshing the cache, pull to
 * refresh, loads that fail with the network or server down, and taps on rows and the footer. They
 * drive RTPullListView with real touch and selection events and wait on the main looper or on
 * handler messages. That way they check the order in which loader threads, messages and the
 * adapter meet. Counts follow the server's catalogue: 15 games on page 1 and 17 in all, unless a
 * test adds more.
 */
package com.lannolia.kuaijianfeizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.ui.custom.RTPullListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameBoxTest extends AppTestBase {

	/** Home screen, box button shown, then the game box the button opens. */
	private GameBoxActivity openBox() throws Exception {
		MainActivity home = launchHome();
		// The box button shows only after the review reply arrives on a worker thread.
		waitFor(() -> home.findViewById(R.id.ib_game_box).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.ib_game_box).performClick();
		return follow(home, GameBoxActivity.class);
	}

	/** Selects the last game, which brings the footer row below it into view. */
	private static void scrollToEnd(RTPullListView list) {
		// getCount includes the header and footer rows, so with 15 games there are 17 rows and
		// index 15 is the last game.
		list.setSelection(list.getCount() - 2);
		// idleFor lets layout and the scroll callback run, and that callback is what asks for the
		// next page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** A finger put down at y, moved by distance and lifted. */
	private static void drag(View view, int y, int distance) {
		long now = SystemClock.uptimeMillis();
		// A single move event, so RTPullListView sees the whole distance at once.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, y + distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, y + distance, 0));
	}

	/** Waits, without running the main looper, until the loader has sent the box this message. */
	private static void awaitMessage(GameBoxActivity box, int what) throws InterruptedException {
		// Checking without idling leaves the message queued, so the test can act before the
		// handler runs. It waits up to 10 s.
		for (int i = 0; i < 1000 && !box.handler.hasMessages(what); i++) {
			Thread.sleep(10);
		}
		assertTrue(box.handler.hasMessages(what));
	}

	@Test
	public void boxListsFirstPageAndRecordsTheClick() throws Exception {
		GameBoxActivity box = openBox();
		// The loading dialog must already be showing when setup returns.
		assertTrue(ShadowDialog.getShownDialogs().contains(box.loadingDialog));
		waitFor(() -> box.adapter != null && !box.loadingDialog.isShowing());
		assertEquals(15, box.adapter.getCount());
		// Adapter position 0 is the first game; the header offset applies only to list positions.
		View row = box.adapter.getView(0, null, GameBoxActivity.getListView());
		assertEquals("飞刀达人", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
		// Opening the box sends one record under game id "0".
		waitFor(() -> server.records("0") == 1);
	}

	@Test
	public void scrollingToTheEndAppendsNextPageUntilTheLast() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		assertEquals(15, box.games.size());
		scrollToEnd(list);
		// Page 2 adds 2 games, taking the count from 15 to 17.
		waitFor(() -> box.games.size() == 17 && !list.loadingMore);
		assertEquals(View.GONE, box.footerProgress.getVisibility());
		// At the last page, reaching the end again asks for nothing.
		scrollToEnd(list);
		assertFalse(list.loadingMore);
		assertEquals(17, box.games.size());
	}

	@Test
	public void loadedPageReachesTheAdapterOnlyWithItsMessage() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		// Starts a next-page load by hand and waits for its message 3 without letting the handler
		// run it.
		box.loadData(3);
		awaitMessage(box, 3);
		// A tap before message 3 lays the rows out again; they must be those the list was told of.
		drag(list, 50, 0);
		// Waits for the handler to run message 3 and the adapter to reach 17 rows.
		waitFor(() -> box.adapter.getCount() == 17);
	}

	@Test
	public void loadMoreFromCacheRefreshesThatPage() throws Exception {
		// Adds 15 games with ids 18 to 32, so page 2 is full and pages 1 and 2 hold 30.
		for (int id = 18; id <= 32; id++) {
			server.addGame(String.valueOf(id), "游戏" + id);
		}
		GameBoxActivity first = openBox();
		waitFor(() -> first.adapter != null);
		scrollToEnd(GameBoxActivity.getListView());
		waitFor(() -> first.games.size() == 30 && !GameBoxActivity.getListView().loadingMore);
		// The cache is keyed by the page number as a string. Renaming a game in page 2's entry
		// marks that entry as stale.
		String stale = MainActivity.preferences.getString("2", "").replace("游戏18", "旧名");
		MainActivity.preferences.edit().putString("2", stale).commit();

		MainActivity.instance.findViewById(R.id.ib_game_box).performClick();
		GameBoxActivity second = follow(MainActivity.instance, GameBoxActivity.class);
		waitFor(() -> second.adapter != null);
		scrollToEnd(GameBoxActivity.getListView());
		// Loading page 2 again must fetch it and overwrite the stale entry, even though the page
		// is cached.
		waitFor(() -> !stale.equals(MainActivity.preferences.getString("2", "")));
		JSONObject cached = new JSONObject(MainActivity.preferences.getString("2", ""));
		assertEquals(2, cached.getInt("current_page"));
	}

	/** On a screen that holds the whole page, so the footer row stays in view. */
	@Test
	@Config(qualifiers = "h1800dp")
	public void failedRefreshAndLoadMoreAskAgain() throws Exception {
		MainActivity home = launchHome();
		waitFor(() -> home.findViewById(R.id.ib_game_box).getVisibility() == View.VISIBLE);
		ConnectivityManager manager = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the real network info so it can be restored later.
		NetworkInfo connected = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// With no active network every load fails.
		network.setActiveNetworkInfo(null);
		home.findViewById(R.id.ib_game_box).performClick();
		GameBoxActivity box = follow(home, GameBoxActivity.class);
		waitFor(() -> box.refreshText.getVisibility() == View.VISIBLE);
		RTPullListView list = GameBoxActivity.getListView();
		// A 400 px drag pulls the header 200 px, past the header's height, so it fires a refresh,
		// which also fails.
		drag(list, 10, 400);
		// Waits for what code 10, then runs it.
		awaitMessage(box, 10);
		shadowOf(Looper.getMainLooper()).idle();
		network.setActiveNetworkInfo(connected);
		// With the network back, this pull loads page 1.
		drag(list, 10, 400);
		// Page 1 arrives; the network drops before the list, which shows all of it, asks for page 2.
		awaitMessage(box, 5);
		network.setActiveNetworkInfo(null);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		long settled = System.currentTimeMillis() + 300;
		// Runs the looper for 300 ms, time in which a repeated request would raise a second toast.
		waitFor(() -> System.currentTimeMillis() > settled);
		// One failure, one toast: the list asks again only when the user scrolls.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(15, box.games.size());
		network.setActiveNetworkInfo(connected);
		// An upward drag starts a touch scroll, which clears askedAt so the end of the list asks
		// for page 2 again.
		drag(list, 200, -100);
		waitFor(() -> box.games.size() == 17);
	}

	@Test
	public void pullingTheHeaderReloadsFirstPage() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		scrollToEnd(list);
		waitFor(() -> box.games.size() == 17 && !list.loadingMore);
		// Back to the top, so the pull starts with the first row visible.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		// A 20 px drag pulls only 10 px, short of the header height, so nothing reloads.
		drag(list, 10, 20);
		assertEquals(17, box.games.size());
		drag(list, 10, 400);
		// The refresh replaces the 17 games with page 1's 15.
		waitFor(() -> box.games.size() == 15);
		assertEquals(1, box.pageInfo.getCurrentPage());
	}

	@Test
	public void reopenedBoxShowsCachedPageWithoutServer() throws Exception {
		GameBoxActivity first = openBox();
		waitFor(() -> first.adapter != null);
		// With the server down, the second box can fill only from the cache the first one saved.
		server.stop();
		MainActivity.instance.findViewById(R.id.ib_game_box).performClick();
		GameBoxActivity second = follow(MainActivity.instance, GameBoxActivity.class);
		waitFor(() -> second.adapter != null);
		assertEquals(15, second.adapter.getCount());
		// The cached page counts as loaded, so no failure text shows.
		assertEquals(View.GONE, second.refreshText.getVisibility());
	}

	@Test
	public void failedFirstLoadOffersTapToRefresh() throws Exception {
		MainActivity home = launchHome();
		waitFor(() -> home.findViewById(R.id.ib_game_box).getVisibility() == View.VISIBLE);
		server.stop();
		home.findViewById(R.id.ib_game_box).performClick();
		GameBoxActivity box = follow(home, GameBoxActivity.class);
		waitFor(() -> box.refreshText.getVisibility() == View.VISIBLE);
		// A failed first load leaves the adapter unset.
		assertNull(box.adapter);

		server.start();
		// Tapping the text retries the load.
		box.refreshText.performClick();
		waitFor(() -> box.adapter != null && box.refreshText.getVisibility() == View.GONE);
		assertEquals(15, box.adapter.getCount());
	}

	@Test
	public void tappingARowOpensThatGame() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		// Position 3 counts the header row, so it is the third game, index 2.
		list.performItemClick(null, 3, 3);
		RunGameActivity game = follow(box, RunGameActivity.class);
		GameInfo played = (GameInfo) game.getIntent().getSerializableExtra("game");
		assertEquals(box.games.get(2).getId(), played.getId());
	}

	@Test
	public void tappingTheFooterOpensNothing() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		scrollToEnd(list);
		waitFor(() -> box.games.size() == 17 && !list.loadingMore);
		// The footer is shown with its progress while a page loads.
		box.footerProgress.setVisibility(View.VISIBLE);
		scrollToEnd(list);
		// The last child is the footer row.
		View footer = list.getChildAt(list.getChildCount() - 1);
		// A zero-distance drag at the footer's middle becomes a tap on it.
		drag(list, footer.getTop() + footer.getHeight() / 2, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The footer is not a game, so the tap starts no activity.
		assertNull(shadowOf(box).getNextStartedActivity());
	}
}
