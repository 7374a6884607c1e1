package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoveListApi {

    /**
     * The query map becomes URL parameters; nothing is sent in a body.
     */
    @POST("api.php/portal/trick_sweet/Love_list")
    g.g_2<f0> fetchLoveList(@QueryMap Map<String, String> map);
}
