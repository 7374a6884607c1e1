/*
 * Retrofit interface that posts a label search, sending the map's entries as URL query parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LabelSearchApi {

    @POST("api.php/portal/labels/search")
    rx.Observable<ResponseBody> searchLabels(@QueryMap Map<String, String> map);
}
