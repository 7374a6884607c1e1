/*
 * Retrofit interface that posts for the trick list, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TrickListApi {

    @POST("api.php/portal/Trick/getTrickList")
    rx.Observable<ResponseBody> fetchTrickList(@QueryMap Map<String, String> map);
}
