package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UpgradeApi {

    /**
     * The map's values are sent as query parameters with this POST.
     */
    @POST("api.php/portal/upgrade/upgrade")
    g.g_2<f0> upgrade(@QueryMap Map<String, String> map);
}
