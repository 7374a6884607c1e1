package com.raltalia.chat.api2;

import d.f0;

import retrofit2.http.POST;

public interface PropagandaApi {

    /**
     * Takes no parameters; only the fixed path identifies the request.
     */
    @POST("api.php/portal/recharge/propaganda")
    g.g_2<f0> fetchPropaganda();
}
