/*
 * Rewrites the Cache-Control of each request before passing it on; the directives only matter if
 * the client has an OkHttp cache to consult.
 */
package com.raltalia.chat.http.interceptor;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Cache rules are picked per request from NetworkUtils.isConnected(), so the same URL can be served from the
 * network or only from cache.
 */
public class NetworkCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request;
        // Online, a cached response up to 10 seconds old may be reused; an older or absent one is
        // fetched from the network.
        if (NetworkUtils.isConnected()) {
            request = chain.request()
                    .newBuilder()
                    //超过10秒就从网络取
                    .cacheControl(new CacheControl.Builder()
                            .maxAge(10, TimeUnit.SECONDS)
                            .build())
                    .build();
        } else {
            // Offline, the network is never used: a cached response up to 30 days stale is
            // returned, and without one OkHttp answers with a 504.
            request = chain.request()
                    .newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            //只从缓存中取
                            .onlyIfCached()
                            //30天过期
                            .maxStale(30, TimeUnit.DAYS)
                            .build())
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        return originalResponse.newBuilder()
                .build();
    }
}
