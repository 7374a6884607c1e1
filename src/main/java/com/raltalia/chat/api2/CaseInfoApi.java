/*
 * Retrofit interface that posts for case details, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CaseInfoApi {

    @POST("api.php/portal/Caselist/getCaseInfo")
    rx.Observable<ResponseBody> fetchCaseInfo(@QueryMap Map<String, String> map);
}
