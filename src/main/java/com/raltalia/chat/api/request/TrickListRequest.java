package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.TrickListApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class TrickListRequest extends ApiService<TrickListApi> {

    /**
     * Forwards map to fetchTrickList as given; no keys are checked or added here.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchTrickList(map).a(retryOnFailure());
    }

}
