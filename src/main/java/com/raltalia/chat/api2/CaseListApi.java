/*
 * Retrofit interface that posts for the case list, sending the map's entries as URL query
 * parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CaseListApi {

    @POST("api.php/portal/Caselist/getCaseList")
    rx.Observable<ResponseBody> fetchCaseList(@QueryMap Map<String, String> map);
}
