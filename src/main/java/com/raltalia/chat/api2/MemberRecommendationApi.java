/*
 * Retrofit interface that posts for member recommendations; the map's entries become query
 * parameters, and the raw body is returned.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MemberRecommendationApi {

    @POST("api.php/portal/consumer/Member_recommendation")
    rx.Observable<ResponseBody> fetchMemberRecommendation(@QueryMap Map<String, String> map);
}
