/*
 * Builds the case-class fetch as an Observable of the raw response body.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.CaseClassApi;
import okhttp3.ResponseBody;
import rx.Observable;

public class CaseClassRequest extends ApiService<CaseClassApi> {

    /**
     * Creates the service for AppConfig.BASE_URL on every call, then applies the inherited
     * retryOnFailure transformer.
     */
    public Observable<ResponseBody> fetchCaseClass() {
        return createService(AppConfig.BASE_URL).fetchCaseClass().compose(retryOnFailure());
    }

}
