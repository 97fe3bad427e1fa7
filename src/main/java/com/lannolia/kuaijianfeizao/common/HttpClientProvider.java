/*
 * Builds one HTTP client lazily and hands that same client to every caller.
 */
package com.lannolia.kuaijianfeizao.common;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * One client for the whole app. Its pooled connection manager lets several threads use it at
 * once.
 */
public class HttpClientProvider {

	private static HttpClient client = null;

	/**
	 * Synchronized, so two first callers can't each build their own client.
	 */
	public static synchronized HttpClient getClient() {
		if (client == null) {
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
			// Allows at most 20 open connections to one host and 40 overall; further requests wait
			// for a free connection.
			manager.setDefaultMaxPerRoute(20);
			manager.setMaxTotal(40);
			client = new DefaultHttpClient(manager);
		}
		return client;
	}
}
