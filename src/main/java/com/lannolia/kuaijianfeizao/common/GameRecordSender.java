/*
 * Reports a game click to the stats endpoint without blocking the caller. A worker thread first
 * gets the process-wide access token, which may itself need a network fetch, then posts the token,
 * the game id and the type. A missing token or a failed post drops the record with no retry.
 */
package com.lannolia.kuaijianfeizao.common;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.lannolia.kuaijianfeizao.application.MyApplication;
import com.lannolia.kuaijianfeizao.bean.AccessToken;
import com.lannolia.kuaijianfeizao.d.HttpHelper;

/**
 * 发送游戏点击记录
 */
public class GameRecordSender {

	/**
	 * Posts the record on its own thread. Game id "0" stands for the game box itself.
	 */
	public void send(final Context context, final String gameId, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The cast throws ClassCastException on the worker thread unless the application
				// object is a MyApplication.
				AccessToken token = ((MyApplication) context.getApplicationContext())
						.getAccessToken();
				if (token == null) {
					return;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("access_token", token.getAccessToken()));
				params.add(new BasicNameValuePair("game_id", gameId));
				// Appending "" turns the int into its decimal text.
				params.add(new BasicNameValuePair("type", type + ""));
				try {
					new HttpHelper(context).httpPost(params, ApiUrls.STATS_URL);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
