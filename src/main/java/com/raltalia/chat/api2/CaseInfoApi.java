package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CaseInfoApi {

    /**
     * POST with no body; each map entry becomes a query parameter.
     */
    @POST("api.php/portal/Caselist/getCaseInfo")
    g.g_2<f0> fetchCaseInfo(@QueryMap Map<String, String> map);
}
