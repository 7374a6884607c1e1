package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.LabelSearchApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class LabelSearchRequest extends ApiService<LabelSearchApi> {

    /**
     * Forwards map to searchLabels unchanged, so every query key comes from the caller.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).searchLabels(map).a(retryOnFailure());
    }

}
