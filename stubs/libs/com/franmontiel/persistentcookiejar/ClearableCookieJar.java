package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Stand-in for PersistentCookieJar, which is not served: the cookie jar type that the app's
 * client settings name.
 */
public interface ClearableCookieJar extends CookieJar {
}
