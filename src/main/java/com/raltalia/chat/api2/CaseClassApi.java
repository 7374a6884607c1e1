package com.raltalia.chat.api2;

import d.f0;

import retrofit2.http.GET;

public interface CaseClassApi {

    /**
     * Relative path without a leading slash, resolved against the Retrofit base URL.
     */
    @GET("api.php/portal/Caselist/getCaseClass")
    g.g_2<f0> fetchCaseClass();
}
