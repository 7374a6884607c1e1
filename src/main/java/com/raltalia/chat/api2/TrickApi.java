/*
 * Retrofit interface for trick data. Each call returns the raw body as an RxJava 1 Observable.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TrickApi {

    /**
     * Posts for trick classes, with the map's entries as query parameters.
     */
    @POST("api.php/portal/Trick/getTrickClass")
    rx.Observable<ResponseBody> fetchTrickClass(@QueryMap Map<String, String> map);

    /**
     * A plain GET with no parameters for the first expression display.
     */
    @GET("api.php/portal/trick_expression/First_expression_display")
    rx.Observable<ResponseBody> fetchFirstExpression();
}
