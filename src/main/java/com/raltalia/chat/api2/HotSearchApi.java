/*
 * Retrofit interface that posts for hot searches, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HotSearchApi {

    @POST("api.php/portal/labels/Hot_search")
    rx.Observable<ResponseBody> fetchHotSearch(@QueryMap Map<String, String> map);
}
