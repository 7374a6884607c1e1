package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserModificationApi {

    /**
     * Changed user fields are sent as URL query parameters, not a body.
     */
    @POST("api.php/portal/consumer/User_modification")
    g.g_2<f0> modifyUser(@QueryMap Map<String, String> map);
}
