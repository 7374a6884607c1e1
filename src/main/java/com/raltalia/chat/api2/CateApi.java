package com.raltalia.chat.api2;

import d.f0;

import retrofit2.http.POST;

public interface CateApi {

    /**
     * Takes no parameters; the server gets only the fixed path.
     */
    @POST("api.php/portal/trick_head_category/GetCateAll")
    g.g_2<f0> fetchCateAll();
}
