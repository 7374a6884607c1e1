/*
 * Retrofit interface that fetches the case class list with a GET and returns the raw body.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

public interface CaseClassApi {

    @GET("api.php/portal/Caselist/getCaseClass")
    rx.Observable<ResponseBody> fetchCaseClass();
}
