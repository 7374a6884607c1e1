/*
 * Retrofit interface that posts for user info, sending the map's entries as URL query parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserInfoApi {

    @POST("api.php/portal/Consumer/getUserInfo")
    rx.Observable<ResponseBody> fetchUserInfo(@QueryMap Map<String, String> map);
}
