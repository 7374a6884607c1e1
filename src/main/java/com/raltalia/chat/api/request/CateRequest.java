/*
 * Calls CateApi.fetchCateAll against AppConfig.BASE_URL and returns the raw body as an Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.CateApi;
import okhttp3.ResponseBody;
import rx.Observable;

public class CateRequest extends ApiService<CateApi> {

    /**
     * No parameters are sent, and retryOnFailure is applied with compose.
     */
    public Observable<ResponseBody> fetchCateAll() {
        return createService(AppConfig.BASE_URL).fetchCateAll().compose(retryOnFailure());
    }

}
