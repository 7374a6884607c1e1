package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.UpgradeApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class UpgradeRequest extends ApiService<UpgradeApi> {

    /**
     * Forwards map to upgrade unchanged; no keys are checked or added here.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).upgrade(map).a(retryOnFailure());
    }

}
