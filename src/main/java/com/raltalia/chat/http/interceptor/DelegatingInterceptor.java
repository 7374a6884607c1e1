/*
 * Wraps a RequestResponseHook as an OkHttp interceptor: the hook may swap the request before
 * chain.proceed and the response afterwards, and a null hook leaves both unchanged.
 */
package com.raltalia.chat.http.interceptor;

import android.support.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class DelegatingInterceptor implements Interceptor {
    private static final String TAG = "NetInterceptor";
    private RequestResponseHook hook;

    public DelegatingInterceptor(RequestResponseHook hook) {
        this.hook = hook;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        Request original = chain.request();

        original = hook != null ? hook.interceptRequest(original, chain) : original;

        Response response = chain.proceed(original);
        if (hook != null) {
            Response hookResp = hook.interceptResponse(response, chain);
            // A null from the hook keeps the original response rather than returning null to
            // OkHttp.
            if (hookResp != null){

                return hookResp;
            }

        }
        return response;
    }

}
