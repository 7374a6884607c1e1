/*
 * Retrofit interface that posts, without parameters, for recharge promotion content.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import retrofit2.http.POST;

public interface PropagandaApi {

    @POST("api.php/portal/recharge/propaganda")
    rx.Observable<ResponseBody> fetchPropaganda();
}
