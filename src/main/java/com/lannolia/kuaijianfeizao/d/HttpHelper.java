/*
 * Wraps GET and POST requests on the client from HttpClientProvider, returning the response body
 * as a UTF-8 string only for HTTP 200. It also shows a network error toast on the UI thread. Both
 * request methods first check NetworkUtil and skip the request when it reports no network.
 */
package com.lannolia.kuaijianfeizao.d;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.lannolia.kuaijianfeizao.common.HttpClientProvider;

public class HttpHelper {

	Context context = null;
	
	public HttpHelper(Context context){
		this.context = context;
	}
	
	public String httpGet(String url) {
		// Stays empty when the network is down, the URL is empty, the status is not 200 or the
		// request throws, so callers test for the empty string.
		String result = "";
		if (NetworkUtil.isNetworkAvailable(context) && !"".equals(url)) {
			try {
				HttpGet request = new HttpGet(url);
				HttpResponse response = HttpClientProvider.getClient().execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity(), "utf-8");
				}
			} catch (ClientProtocolException e) {
				// Failures are logged, not thrown, and the method still returns the empty string.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public String httpPost(List params, String urlString) throws IOException {
		
		System.out.println("netWork : " + NetworkUtil.isNetworkAvailable(context));
		String result = "";
		if(NetworkUtil.isNetworkAvailable(context)){
			// From here a non-200 status leaves the result null, while the no-network case returns
			// the empty string.
			result = null;
			HttpClient httpClient = HttpClientProvider.getClient();
			HttpPost httpPost = new HttpPost(urlString);
			if (params != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}

			// Sets 3000 ms connect and read timeouts on the client's own params, which apply to
			// this and later requests made through that client object.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 3000); // 连接超时
			httpClient.getParams()
					.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000); // 请求超时

			// An IOException from the request is not caught here and reaches the caller.
			HttpResponse response = httpClient.execute(httpPost);
			System.out.println("StatusCode　: " + response.getStatusLine().getStatusCode());

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);
			}
			System.out.println("result : " + result);
		}
		return result;
	}
	
	public void showNetworkError(){
		// The cast requires an Activity context. runOnUiThread lets this be called from background
		// threads such as the share thread.
		Activity activity = (Activity)context;
		activity.runOnUiThread(new NetErrorToast(this));
	}
}
