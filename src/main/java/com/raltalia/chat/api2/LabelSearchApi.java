package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LabelSearchApi {

    /**
     * Search terms in the map end up in the request URL.
     */
    @POST("api.php/portal/labels/search")
    g.g_2<f0> searchLabels(@QueryMap Map<String, String> map);
}
