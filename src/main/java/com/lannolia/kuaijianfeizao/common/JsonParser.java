/*
 * Turns the API's reply bodies into bean objects, with one method per kind of reply. Every method
 * catches JSONException, prints it and returns a fallback: null, -1, an empty page or an empty
 * string. Callers therefore test the result instead of handling exceptions. The single instance
 * keeps no state, so any thread may share it.
 */
package com.lannolia.kuaijianfeizao.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lannolia.kuaijianfeizao.bean.AccessToken;
import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.bean.GameList;
import com.lannolia.kuaijianfeizao.bean.ShareInfo;

/**
 * Reads the game API's JSON replies.
 */
public class JsonParser {

	private static JsonParser instance = null;

	public static synchronized JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	/**
	 * Returns null when the reply holds no token.
	 */
	public AccessToken parseAccessToken(String json) {
		try {
			// getString throws when the key is missing, which leads to the null branch.
			return new AccessToken(new JSONObject(json).getString("access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns -1, which hides the game box, when the reply holds no status.
	 */
	public int parseStatus(String json) {
		try {
			return new JSONObject(json).getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns an empty page when the reply can't be read.
	 */
	public GameList parseGameList(String json) {
		try {
			JSONObject page = new JSONObject(json);
			// Both paging keys are required. A reply missing either becomes the empty 0/0 page,
			// and any games it held are dropped.
			GameList list = new GameList(page.getInt("current_page"),
					page.getInt("last_page"));
			JSONArray data = page.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// An entry that is not an object throws, which discards the whole page, not just
				// that entry.
				JSONObject game = data.getJSONObject(i);
				// optString gives "" for a missing key, so a game with missing fields is still
				// listed.
				list.getGames().add(new GameInfo(game.optString("id"),
						game.optString("name"), game.optString("url"),
						game.optString("ico"), game.optString("landscape"),
						game.optString("share_content")));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return new GameList(0, 0);
		}
	}

	/**
	 * Returns null when the reply can't be read.
	 */
	public ShareInfo parseShareInfo(String json, Context context) {
		try {
			JSONObject info = new JSONObject(json);
			// If any of the three keys is missing, the result is null.
			return new ShareInfo(info.getString("title"),
					info.getString("content"), info.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the url of a push notification's extras. Returns "" when there is none.
	 */
	public String parseUrl(String json) {
		// A null input never reaches the JSONObject constructor and returns the same "" as a
		// missing key.
		if (json == null) {
			return "";
		}
		try {
			return new JSONObject(json).optString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
