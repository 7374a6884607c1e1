package com.raltalia.chat.http.interceptor;

import android.support.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ResponseCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // addHeader appends, so a Cache-Control sent by the server stays next to the added one.
        return chain.proceed(chain.request())
                //原来的响应
                .newBuilder()
                //移除头
                .removeHeader("Pragma")
                //设置响应头
                .addHeader("Cache-Control", "max-age=" + 60)
                .build();
    }
}
