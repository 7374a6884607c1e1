package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApi {

    /**
     * Both login calls send credentials and ids in the URL query.
     */
    @POST("api.php/portal/login/Tourist")
    g.g_2<f0> touristLogin(@QueryMap Map<String, String> map);

    @POST("api.php/portal/login/getOpenID")
    g.g_2<f0> fetchOpenId(@QueryMap Map<String, String> map);
}
