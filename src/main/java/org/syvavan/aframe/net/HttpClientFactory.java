/*
 * Lazily builds one HttpClient shared by the whole process, with 60-second connect and read
 * timeouts and at most one pooled connection; the method is synchronized, so concurrent first
 * calls create only one client.
 */
package org.syvavan.aframe.net;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientFactory {
	private static HttpClient client = null;

	public static synchronized HttpClient getHttpClient() {
		if (client == null) {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
			HttpConnectionParams.setSoTimeout(params, 60 * 1000);
			ConnManagerParams.setMaxTotalConnections(params, 1);
			client = new DefaultHttpClient(params);
		}
		return client;
	}
	/**
	 * Works only after getHttpClient has created the client; the cookie store belongs to that
	 * shared client, so clearing it affects every caller.
	 */
	public static void clearAllCookies() {
		((DefaultHttpClient) client).getCookieStore().clear();
	}
}
