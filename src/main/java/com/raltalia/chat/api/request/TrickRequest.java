package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.TrickApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class TrickRequest extends ApiService<TrickApi> {

    /**
     * Forwards map to fetchTrickClass unchanged.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchTrickClass(map).a(retryOnFailure());
    }

    /**
     * Takes no arguments; the result comes from fetchFirstExpression.
     */
    public g_2<f0> getServiceClass() {
        return createService(AppConfig.BASE_URL).fetchFirstExpression().a(retryOnFailure());
    }

}
