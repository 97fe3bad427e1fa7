/*
 * Sets up the shared image loader when the process starts, and fetches the API access token
 * lazily, then keeps it for the whole process. The token request is a client-credentials POST that
 * sends the package name as the client id. Worker threads, such as the one the record sender
 * starts, all share the one cached token through the synchronized getter.
 */
package com.lannolia.kuaijianfeizao.application;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.lannolia.kuaijianfeizao.bean.AccessToken;
import com.lannolia.kuaijianfeizao.common.ApiUrls;
import com.lannolia.kuaijianfeizao.common.JsonParser;
import com.lannolia.kuaijianfeizao.d.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	/**
	 * Stays null until a fetch succeeds, and only getAccessToken assigns it.
	 */
	private AccessToken accessToken = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any list row calls displayImage, because that needs an initialized
		// loader.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Blocks on the network the first time, so call it off the UI thread. Returns null when the
	 * token can't be fetched; the next call tries again.
	 */
	public synchronized AccessToken getAccessToken() {
		// The method is synchronized, so callers that arrive together wait for a single fetch
		// instead of each sending a POST.
		if (accessToken == null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("grant_type", "client_credentials"));
			params.add(new BasicNameValuePair("client_id", getPackageName()));
			try {
				String result = new HttpHelper(this).httpPost(params,
						ApiUrls.ACCESS_TOKEN_URL);
				// A null or empty reply leaves the field null. A reply without a token also gives
				// null from the parser, so the next call tries again.
				if (result != null && !"".equals(result)) {
					accessToken = JsonParser.getInstance().parseAccessToken(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return accessToken;
	}
}
