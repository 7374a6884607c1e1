/*
 * Retrofit interface that posts an upgrade request, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UpgradeApi {

    @POST("api.php/portal/upgrade/upgrade")
    rx.Observable<ResponseBody> upgrade(@QueryMap Map<String, String> map);
}
