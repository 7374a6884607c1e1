/*
 * Unlike the library, the persistor argument is ignored, and expired cookies, though skipped, are
 * never removed from the cache.
 */
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for PersistentCookieJar, which is not served: cookies live in the cache for as long as
 * the jar does, and a request gets those that match its url and have not expired.
 */
public class PersistentCookieJar implements ClearableCookieJar {
    private final SetCookieCache cache;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        for (Cookie cookie : cache) {
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        return valid;
    }
}
