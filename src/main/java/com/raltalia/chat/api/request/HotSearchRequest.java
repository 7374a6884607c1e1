package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.HotSearchApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class HotSearchRequest extends ApiService<HotSearchApi> {

    /**
     * Forwards map to fetchHotSearch unchanged, so every query key comes from the caller.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchHotSearch(map).a(retryOnFailure());
    }

}
