package com.lannolia.kuaijianfeizao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.ui.custom.RTPullListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameBoxTest extends AppTestBase {

	/** Home screen, box button shown, then the game box the button opens. */
	private GameBoxActivity openBox() throws Exception {
		MainActivity home = launchHome();
		waitFor(() -> home.findViewById(R.id.ib_game_box).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.ib_game_box).performClick();
		return follow(home, GameBoxActivity.class);
	}

	private static void scrollToEnd(RTPullListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void pull(RTPullListView list, int distance) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}

	@Test
	public void boxListsFirstPageAndRecordsTheClick() throws Exception {
		GameBoxActivity box = openBox();
		assertTrue(ShadowDialog.getShownDialogs().contains(box.loadingDialog));
		waitFor(() -> box.adapter != null && !box.loadingDialog.isShowing());
		assertEquals(15, box.adapter.getCount());
		View row = box.adapter.getView(0, null, GameBoxActivity.getListView());
		assertEquals("飞刀达人", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
		waitFor(() -> server.records("0") == 1);
	}

	@Test
	public void scrollingToTheEndAppendsNextPageUntilTheLast() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		assertEquals(15, box.games.size());
		scrollToEnd(list);
		waitFor(() -> box.games.size() == 17 && !list.loadingMore);
		assertEquals(View.GONE, box.footerProgress.getVisibility());
		scrollToEnd(list);
		assertFalse(list.loadingMore);
		assertEquals(17, box.games.size());
	}

	@Test
	public void pullingTheHeaderReloadsFirstPage() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		scrollToEnd(list);
		waitFor(() -> box.games.size() == 17 && !list.loadingMore);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		pull(list, 20);
		assertEquals(17, box.games.size());
		pull(list, 400);
		waitFor(() -> box.games.size() == 15);
		assertEquals(1, box.pageInfo.getCurrentPage());
	}

	@Test
	public void reopenedBoxShowsCachedPageWithoutServer() throws Exception {
		GameBoxActivity first = openBox();
		waitFor(() -> first.adapter != null);
		server.stop();
		MainActivity.instance.findViewById(R.id.ib_game_box).performClick();
		GameBoxActivity second = follow(MainActivity.instance, GameBoxActivity.class);
		waitFor(() -> second.adapter != null);
		assertEquals(15, second.adapter.getCount());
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
		assertNull(box.adapter);

		server.start();
		box.refreshText.performClick();
		waitFor(() -> box.adapter != null && box.refreshText.getVisibility() == View.GONE);
		assertEquals(15, box.adapter.getCount());
	}

	@Test
	public void tappingARowOpensThatGame() throws Exception {
		GameBoxActivity box = openBox();
		waitFor(() -> box.adapter != null);
		RTPullListView list = GameBoxActivity.getListView();
		list.performItemClick(null, 3, 3);
		RunGameActivity game = follow(box, RunGameActivity.class);
		GameInfo played = (GameInfo) game.getIntent().getSerializableExtra("game");
		assertEquals(box.games.get(2).getId(), played.getId());
	}
}
