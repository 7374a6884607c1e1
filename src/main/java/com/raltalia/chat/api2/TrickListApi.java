package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TrickListApi {

    /**
     * All filter values go through the query map as URL parameters.
     */
    @POST("api.php/portal/Trick/getTrickList")
    g.g_2<f0> fetchTrickList(@QueryMap Map<String, String> map);
}
