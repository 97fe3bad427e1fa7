/*
 * A ListView that turns a downward drag at the top into a refresh request, and reaching the last
 * row into a next-page request. A touch state machine moves the header's top padding with the
 * finger and calls the listener when a drag past the header height is released. The owner must
 * then call onRefreshComplete to hide the header. Paging reads the game box activity's static
 * instance, page info and footer directly and calls its loadData, while loadingMore and askedAt
 * stop repeated requests.
 */
package com.lannolia.kuaijianfeizao.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannolia.kuaijianfeizao.GameBoxActivity;
import com.lannolia.kuaijianfeizao.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView。The pull header is the list's first row.
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * A drag moves the state from DONE to PULL_TO_REFRESH to RELEASE_TO_REFRESH. After release it
	 * stays REFRESHING until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/**
	 * The header moves half as far as the finger.
	 */
	private static final int RATIO = 2;

	/**
	 * True while a next page is being loaded, so the end of the list asks only once.
	 */
	public boolean loadingMore = false;
	/**
	 * The row count at which the list last asked for more. After a failure it asks again at that
	 * count only once the user scrolls.
	 */
	private int askedAt = -1;

	private View headView = null;
	private TextView tipsText = null;
	/**
	 * The header's natural height; a top padding of minus this value hides the header completely.
	 */
	private int headHeight = 0;
	private int state = DONE;
	/**
	 * Set only when a touch starts with the first row visible, so drags further down the list
	 * never pull the header.
	 */
	private boolean recording = false;
	private int startY = 0;
	private OnRefreshListener refreshListener = null;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_list_header, this, false);
		tipsText = headView.findViewById(R.id.tv_head_tips);
		// Measured before layout with UNSPECIFIED specs, so headHeight is already known at the
		// first touch.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Not selectable, so taps on it give no item click. It also shifts every list position by
		// one.
		addHeaderView(headView, null, false);
		setState(DONE);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Hides the header again once the refresh is done.
	 */
	public void onRefreshComplete() {
		setState(DONE);
	}

	private void setState(int state) {
		this.state = state;
		if (state == DONE) {
			// Negative top padding pushes the header above the list's top edge.
			headView.setPadding(0, -headHeight, 0, 0);
			tipsText.setText("下拉刷新");
		} else if (state == PULL_TO_REFRESH) {
			tipsText.setText("下拉刷新");
		} else if (state == RELEASE_TO_REFRESH) {
			tipsText.setText("松开刷新");
		} else {
			// REFRESHING pins the header fully open while the reload runs.
			headView.setPadding(0, 0, 0, 0);
			tipsText.setText("正在刷新...");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (recording && state != REFRESHING) {
				// Worked example with a header 100 px tall: a 150 px finger move gives pulled 75,
				// so the state is PULL_TO_REFRESH and the padding is -25. A 200 px move gives 100,
				// so the state is RELEASE_TO_REFRESH and the padding is 0. Upward moves clamp to
				// 0.
				int pulled = Math.max(((int) event.getY() - startY) / RATIO, 0);
				setState(pulled >= headHeight ? RELEASE_TO_REFRESH
						: pulled > 0 ? PULL_TO_REFRESH : DONE);
				// Only DONE and REFRESHING set padding inside setState, so this line is what moves
				// the header during a pull.
				headView.setPadding(0, pulled - headHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// A release past the threshold refreshes exactly once, and a release short of it snaps
			// the header shut. A refresh already running is left alone.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state != REFRESHING) {
				setState(DONE);
			}
			break;
		default:
			break;
		}
		// The super call keeps normal scrolling and item clicks working alongside the pull.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A new finger-driven scroll clears askedAt, so a load that failed can be asked for again
		// at the same row count.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			askedAt = -1;
		}
	}

	/**
	 * At the end of a list that shows games, loads the next page while the box's current page is not the last.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		GameBoxActivity box = GameBoxActivity.instance;
		// Worked example: 15 games plus the header and footer make totalItemCount 17. Once the
		// last row is visible and current page 1 is below last page 2, page 2 is asked for once. A
		// list showing only its header and footer asks for nothing.
		if (!loadingMore && totalItemCount != askedAt && box != null && box.pageInfo != null
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& box.pageInfo.getCurrentPage() < box.pageInfo.getLastPage()) {
			// This view never clears loadingMore; the tests see it become false again once the
			// page has arrived.
			loadingMore = true;
			askedAt = totalItemCount;
			box.footerProgress.setVisibility(View.VISIBLE);
			// Mode 3 appends the next page, as the tests see the game count rise from 15 to 17.
			box.loadData(3);
		}
	}
}
