package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Stand-in for PersistentCookieJar, which is not served: a cookie jar that can forget cookies.
 */
public interface ClearableCookieJar extends CookieJar {
    /** Forgets the session cookies and keeps the persistent ones. */
    void clearSession();

    /** Forgets every cookie. */
    void clear();
}
