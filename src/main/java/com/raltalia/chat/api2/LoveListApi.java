/*
 * Retrofit interface that posts for the love list, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoveListApi {

    @POST("api.php/portal/trick_sweet/Love_list")
    rx.Observable<ResponseBody> fetchLoveList(@QueryMap Map<String, String> map);
}
