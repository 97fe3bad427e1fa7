/*
 * Prepares and launches a one-key share dialog. share() starts a background thread running
 * ShareRunnable, which fills the dialog from the static game info or, when none is set, from share
 * info fetched from the server. It then attaches a ShareListener whose result codes reach the
 * ShareHandler created with this helper. Both gameInfo and shareInfo are static, so every instance
 * shares them and they persist between shares.
 */
package com.lannolia.kuaijianfeizao.common;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lannolia.kuaijianfeizao.bean.AccessToken;
import com.lannolia.kuaijianfeizao.bean.GameInfo;
import com.lannolia.kuaijianfeizao.bean.ShareInfo;
import com.lannolia.kuaijianfeizao.application.MyApplication;
import com.lannolia.kuaijianfeizao.d.HttpHelper;

public class ShareHelper{

	/**
	 * Set only by the two-argument constructor and never cleared here, so a helper built later
	 * with the one-argument constructor still shares the last game given.
	 */
	private static GameInfo gameInfo = null;
	private static ShareInfo shareInfo = null;
	Context context = null;
	/**
	 * Created during construction, so the helper must be built on a thread with a Looper, such as
	 * the UI thread.
	 */
	Handler handler = new ShareHandler(this);
	
	public ShareHelper(Context context){
		this.context = context;
	}

	public ShareHelper(Context context, GameInfo gameInfo) {
		this.context = context;
		ShareHelper.gameInfo = gameInfo;
	}


	void bindCallback(final OnekeyShare oks) {
		oks.setCallback(new ShareListener(this));
	}
	
	public static void setShareInfo(ShareInfo shareInfo){
		ShareHelper.shareInfo = shareInfo;
	}
	
	public static GameInfo getGameInfo() {
		return gameInfo;
	}
	
	final void fillGameInfo(OnekeyShare oks) {
		oks.setTitle(getGameInfo().getName());
		oks.setText(getGameInfo().getShareContent());
		oks.setUrl(getGameInfo().getUrl());
	}
	
	public static ShareInfo getShareInfo() {
		return shareInfo;
	}
	
	final void fillShareInfo(OnekeyShare oks) {
		// Runs on the share thread. If the fetch fails, share info stored by an earlier call is
		// still used; with none stored, the dialog gets no title, text or URL from here.
		fetchShareInfo();
		if (getShareInfo() != null) {
			oks.setTitle(getShareInfo().getTitle());
			oks.setText(getShareInfo().getContent());
			oks.setUrl(getShareInfo().getUrl());
		}
	}
	
	private void fetchShareInfo() {

		AccessToken accessToken = ((MyApplication) context.getApplicationContext())
				.getAccessToken();

		// Stays empty when there is no access token, which leads to the network error toast below.
		String shareUrl = "";
		HttpHelper httpHelper = new HttpHelper(context);
		if(accessToken != null){
			shareUrl = ApiUrls.SHARE_URL + "?access_token=" + accessToken.getAccessToken();
			// The variable now holds the response body, and httpGet returns an empty string on any
			// failure.
			shareUrl = httpHelper.httpGet(shareUrl);
		}
		
		if("".equals(shareUrl) || shareUrl == null){
			// Posts the toast to the UI thread, which requires context to be an Activity.
			httpHelper.showNetworkError();
		} else {
			ShareHelper.setShareInfo((new JsonParser()).parseShareInfo(shareUrl, context));
		}
	}

	public void share() {

		new Thread(new ShareRunnable(this)).start();
	}
}
