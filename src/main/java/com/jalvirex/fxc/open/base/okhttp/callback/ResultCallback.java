package com.jalvirex.fxc.open.base.okhttp.callback;

/**
 * okhttp请求的结果回调, called on the main thread.
 */
public abstract class ResultCallback {
	public abstract void onError(Exception e);

	/** The response body of a successful (2xx) request. */
	public abstract void onResponse(String response);
}
