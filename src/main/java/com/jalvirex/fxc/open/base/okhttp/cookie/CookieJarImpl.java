/*
 * Links OkHttp's cookie hooks to a CookieStore. Cookies from every response are added to the
 * store, and every request gets the store's cookies for its url. getCookieStore exposes the same
 * store, so callers can read or share it.
 */
package com.jalvirex.fxc.open.base.okhttp.cookie;

import com.jalvirex.fxc.open.base.okhttp.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把cookie存进CookieStore, 并随请求带上
 */
public class CookieJarImpl implements CookieJar {
	private final CookieStore cookieStore;

	public CookieJarImpl(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	@Override
	public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
		cookieStore.add(url, cookies);
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url) {
		// Returns whatever the store finds for this url.
		return cookieStore.get(url);
	}
}
