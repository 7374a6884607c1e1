package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.RechargeConfigApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class RechargeConfigRequest extends ApiService<RechargeConfigApi> {

    /**
     * Passes map to fetchRechargePayConfig unchanged, so callers must supply every request
     * parameter themselves.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchRechargePayConfig(map).a(retryOnFailure());
    }

}
