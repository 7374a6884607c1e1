package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;

/**
 * Stand-in for PersistentCookieJar's persistor, which is not served: it persists nothing. The
 * app's client takes no cookie jar (OkHttpClientConfig.getCookieJar() answers null).
 */
public class SharedPrefsCookiePersistor {
    /**
     * The context is ignored; no preferences file is opened.
     */
    public SharedPrefsCookiePersistor(Context context) {
    }
}
