/*
 * Retrofit interface for login: one call posts a tourist login, and another posts for an open ID.
 * Each sends its map's entries as query parameters and returns the raw body.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApi {

    @POST("api.php/portal/login/Tourist")
    rx.Observable<ResponseBody> touristLogin(@QueryMap Map<String, String> map);

    @POST("api.php/portal/login/getOpenID")
    rx.Observable<ResponseBody> fetchOpenId(@QueryMap Map<String, String> map);
}
