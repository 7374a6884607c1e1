package com.raltalia.chat.http.interceptor;

import d.c0;
import d.e0;
import d.w;

import java.io.IOException;

public interface RequestResponseHook {
    /**
     * DelegatingInterceptor sends whatever this returns.
     */
    c0 interceptRequest(c0 request, w.a_2 chain);

    /**
     * Returning null keeps the original response. Throwing ends the call.
     */
    e0 interceptResponse(e0 response, w.a_2 chain) throws IOException;
}
