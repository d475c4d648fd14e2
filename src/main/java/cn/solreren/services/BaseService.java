/*
 * Sends asynchronous GET requests through one OkHttp client shared by all services. The path is
 * resolved to a full URL by ApiConfig, and HttpOkhttp3Callback passes the reply to the caller's
 * callback.
 */
package cn.solreren.services;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BaseService {

	private static final OkHttpClient client = new OkHttpClient();

	protected void get(String url, HttpApiResponseCallback callback) {
		Request request = new Request.Builder().url(ApiConfig.getAllUrl(url)).build();
		client.newCall(request).enqueue(new HttpOkhttp3Callback(url, callback));
	}
}
