/*
 * Retrofit interface that posts a user modification, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserModificationApi {

    @POST("api.php/portal/consumer/User_modification")
    rx.Observable<ResponseBody> modifyUser(@QueryMap Map<String, String> map);
}
