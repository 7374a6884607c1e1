package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.LoginApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class LoginRequest extends ApiService<LoginApi> {

    /**
     * Forwards map to fetchOpenId unchanged.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchOpenId(map).a(retryOnFailure());
    }

    /**
     * Calls touristLogin, a separate endpoint, not a retry of send.
     */
    public g_2<f0> sendAlternate(Map map) {
        return createService(AppConfig.BASE_URL).touristLogin(map).a(retryOnFailure());
    }

}
