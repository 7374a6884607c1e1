package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.LoveListApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class LoveListRequest extends ApiService<LoveListApi> {

    /**
     * Forwards map to fetchLoveList as given; no keys are checked or added here.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchLoveList(map).a(retryOnFailure());
    }

}
