package com.raltalia.chat.http.interceptor;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import d.w;
import d.z;

/**
 * Settings for building the HTTP client. OkHttpClientConfig returns null from getCookieJar and
 * getInterceptors.
 */
public interface ClientConfig {
    boolean isLogging();

    long getCacheMaxAge();

    long getConnectTimeout();

    long getReadTimeout();

    RequestResponseHook getNetInterceptor();

    w[] getInterceptors();

    void configure(z.b_2 builder);

    ClearableCookieJar getCookieJar();
}
