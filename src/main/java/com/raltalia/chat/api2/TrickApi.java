package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TrickApi {

    /**
     * Unlike most POSTs here, the response depends on the query map.
     */
    @POST("api.php/portal/Trick/getTrickClass")
    g.g_2<f0> fetchTrickClass(@QueryMap Map<String, String> map);

    /**
     * Parameterless GET, unlike the POST above, which needs a map.
     */
    @GET("api.php/portal/trick_expression/First_expression_display")
    g.g_2<f0> fetchFirstExpression();
}
