/*
 * Describes how an OkHttp client should be set up, so one implementation can supply timeouts,
 * caching, interceptors and cookies and can also adjust the builder directly.
 */
package com.raltalia.chat.http.interceptor;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface ClientConfig {
    boolean isLogging();

    long getCacheMaxAge();

    long getConnectTimeout();

    long getReadTimeout();

    RequestResponseHook getNetInterceptor();

    Interceptor[] getInterceptors();

    void configure(OkHttpClient.Builder builder);

    ClearableCookieJar getCookieJar();
}
