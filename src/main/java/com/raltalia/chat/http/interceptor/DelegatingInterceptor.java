package com.raltalia.chat.http.interceptor;

import android.support.annotation.NonNull;

import d.c0;
import d.e0;
import d.w;

import java.io.IOException;

public class DelegatingInterceptor implements w {
    private static final String TAG = "NetInterceptor";
    private RequestResponseHook hook;

    public DelegatingInterceptor(RequestResponseHook hook) {
        this.hook = hook;
    }

    @Override
    public e0 a(@NonNull w.a_2 chain) throws IOException {

        c0 original = chain.request();

        // With a null hook, the request and response pass through untouched.
        original = hook != null ? hook.interceptRequest(original, chain) : original;

        e0 response = chain.a(original);
        if (hook != null) {
            // Exceptions from the hook, such as ApiException, reach the caller.
            e0 hookResp = hook.interceptResponse(response, chain);
            // A null result from the hook falls back to the unhooked response.
            if (hookResp != null){

                return hookResp;
            }

        }
        return response;
    }

}
