/*
 * Worker-thread task that fetches the box status with the app's access token, stores the parsed
 * value in MainActivity.reviewStatus and asks it to update the button.
 */
package com.lannolia.kuaijianfeizao;

import com.lannolia.kuaijianfeizao.application.MyApplication;
import com.lannolia.kuaijianfeizao.bean.AccessToken;
import com.lannolia.kuaijianfeizao.common.ApiUrls;
import com.lannolia.kuaijianfeizao.common.JsonParser;
import com.lannolia.kuaijianfeizao.d.HttpHelper;

/**
 * 配置信息加载线程
 */
class MainConfigLoader implements Runnable {
	final MainActivity activity;

	MainConfigLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpHelper helper = new HttpHelper(activity);
		String result = "";
		AccessToken token = ((MyApplication) activity.getApplicationContext())
				.getAccessToken();
		if (token != null) {
			result = helper.httpGet(ApiUrls.REVIEW_STATUS_URL
					+ "?access_token=" + token.getAccessToken());
		}

		// No token, an empty reply or one containing "error" shows the network error and leaves
		// the button as it is.
		if ("".equals(result) || result == null || result.contains("error")) {
			helper.showNetworkError();
		} else {

			activity.reviewStatus = JsonParser.getInstance().parseStatus(result);
			activity.updateBoxVisibility();
		}
	}
}
