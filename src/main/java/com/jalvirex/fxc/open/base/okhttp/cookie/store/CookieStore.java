package com.jalvirex.fxc.open.base.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的cookie: a cookie with the same name, domain and path replaces the one kept before.
 */
public class CookieStore {
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
		for (Cookie cookie : newCookies) {
			Iterator<Cookie> it = cookies.iterator();
			while (it.hasNext()) {
				Cookie kept = it.next();
				if (kept.name().equals(cookie.name()) && kept.domain().equals(cookie.domain())
						&& kept.path().equals(cookie.path())) {
					it.remove();
				}
			}
			cookies.add(cookie);
		}
	}

	/** The unexpired cookies that go with a request to the url. */
	public synchronized List<Cookie> get(HttpUrl url) {
		List<Cookie> matching = new ArrayList<Cookie>();
		long now = System.currentTimeMillis();
		Iterator<Cookie> it = cookies.iterator();
		while (it.hasNext()) {
			Cookie cookie = it.next();
			if (cookie.expiresAt() < now) {
				it.remove();
			} else if (cookie.matches(url)) {
				matching.add(cookie);
			}
		}
		return matching;
	}
}
