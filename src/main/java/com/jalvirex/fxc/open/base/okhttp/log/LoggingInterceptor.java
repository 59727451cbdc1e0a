/*
 * Logs the method and url of each request before passing it down the chain, then logs the
 * response's status code and url, and returns the response unchanged.
 */
package com.jalvirex.fxc.open.base.okhttp.log;

import com.jalvirex.fxc.open.base.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求与响应
 */
public class LoggingInterceptor implements Interceptor {
	private final String tag;

	public LoggingInterceptor(String tag) {
		this.tag = tag;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Logger.d(tag, request.method() + " " + request.url());
		Response response = chain.proceed(request);
		// Logs the url of the response's own request, which can differ from the one sent if
		// redirects were followed further down the chain.
		Logger.d(tag, response.code() + " " + response.request().url());
		return response;
	}
}
