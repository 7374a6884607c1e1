package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CaseListApi {

    /**
     * Paging and filter values, if any, travel in the query map.
     */
    @POST("api.php/portal/Caselist/getCaseList")
    g.g_2<f0> fetchCaseList(@QueryMap Map<String, String> map);
}
