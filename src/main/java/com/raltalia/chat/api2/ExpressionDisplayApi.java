/*
 * Retrofit interface that posts for expression display data; the map's entries become query
 * parameters, and the raw body is returned.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ExpressionDisplayApi {

    @POST("api.php/portal/trick_expression/Expression_display")
    rx.Observable<ResponseBody> fetchExpressionDisplay(@QueryMap Map<String, String> map);
}
