/*
 * Carries a page's paging position next to the games parsed from it, and the parser fills the list
 * in place through getGames.
 */
package com.lannolia.kuaijianfeizao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the game list.
 */
public class GameList {

	private int currentPage = 0;
	/**
	 * Paging stops once currentPage reaches lastPage. An unreadable reply gives 0 and 0, which
	 * stops it at once.
	 */
	private int lastPage = 0;
	private List<GameInfo> games = new ArrayList<GameInfo>();

	public GameList(int currentPage, int lastPage) {
		this.currentPage = currentPage;
		this.lastPage = lastPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getLastPage() {
		return lastPage;
	}

	/**
	 * Returns the field itself, so whatever a caller adds changes this page.
	 */
	public List<GameInfo> getGames() {
		return games;
	}
}
