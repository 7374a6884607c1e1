package com.raltalia.chat.http.interceptor;

import android.support.annotation.NonNull;

import d.e0;
import d.w;

import java.io.IOException;

public class ResponseCacheInterceptor implements w {

    @Override
    public e0 a(@NonNull w.a_2 chain) throws IOException {
        // Forces a 60-second max-age on every response, whatever the server sent. The 60 is fixed
        // here and does not follow ClientConfig.getCacheMaxAge().
        return chain.a(chain.request())
                //原来的响应
                .C()
                //移除头
                .b("Pragma")
                //设置响应头
                .a("Cache-Control", "max-age=" + 60)
                .a();
    }
}
