/*
 * Retrofit interface that submits an order by POST, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OrderApi {

    @POST("api.php/portal/Order/subOrder")
    rx.Observable<ResponseBody> submitOrder(@QueryMap Map<String, String> map);
}
