package com.raltalia.chat.http.interceptor;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;

import d.c0;
import d.d_2;
import d.e0;
import d.w;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Cache rules are picked per request from NetworkUtils.o(), so the same URL can be served from the
 * network or only from cache.
 */
public class NetworkCacheInterceptor implements w {
    @Override
    public e0 a(@NonNull w.a_2 chain) throws IOException {
        c0 request;
        if (NetworkUtils.o()) {
            request = chain.request()
                    .f()
                    //超过10秒就从网络取
                    .a(new d_2.a_2()
                            .a(10, TimeUnit.SECONDS)
                            .a())
                    .a();
        } else {
            request = chain.request()
                    .f()
                    .a(new d_2.a_2()
                            //只从缓存中取
                            .f()
                            //30天过期
                            .b(30, TimeUnit.DAYS)
                            .a())
                    .a();
        }
        e0 originalResponse = chain.a(request);
        // The response is rebuilt without changes. Caching here comes only from the request rules
        // above.
        return originalResponse.C()
                .a();
    }
}
