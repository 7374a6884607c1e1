package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RechargeConfigApi {

    /**
     * The map is sent as URL query parameters, even on POST.
     */
    @POST("api.php/portal/recharge/rechargePayConfig")
    g.g_2<f0> fetchRechargePayConfig(@QueryMap Map<String, String> map);
}
