/*
 * Rewrites a request before sending and its response after; DelegatingInterceptor calls the two in
 * that order.
 */
package com.raltalia.chat.http.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public interface RequestResponseHook {
    Request interceptRequest(Request request, Interceptor.Chain chain);

    Response interceptResponse(Response response, Interceptor.Chain chain) throws IOException;
}
