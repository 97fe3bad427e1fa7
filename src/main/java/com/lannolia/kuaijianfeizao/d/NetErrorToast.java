/*
 * Runnable that HttpHelper.showNetworkError posts to the UI thread to show the network failure
 * toast with the helper's context.
 */
package com.lannolia.kuaijianfeizao.d;

import android.widget.Toast;

class NetErrorToast implements Runnable{

	final HttpHelper helper;

	NetErrorToast(HttpHelper helper){
		this.helper = helper;
	}

	@Override
	public void run() {
		Toast.makeText(helper.context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}

}
