/*
 * Retrofit interface that posts, without parameters, for every head category and returns the raw
 * body.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import retrofit2.http.POST;

public interface CateApi {

    @POST("api.php/portal/trick_head_category/GetCateAll")
    rx.Observable<ResponseBody> fetchCateAll();
}
