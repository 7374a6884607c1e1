/*
 * Retrofit interface that posts for the recharge payment configuration, sending the map's entries
 * as URL query parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RechargeConfigApi {

    @POST("api.php/portal/recharge/rechargePayConfig")
    rx.Observable<ResponseBody> fetchRechargePayConfig(@QueryMap Map<String, String> map);
}
