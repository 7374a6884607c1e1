/*
 * Fetches propaganda content through PropagandaApi as an Observable of the raw response body.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.PropagandaApi;
import okhttp3.ResponseBody;
import rx.Observable;

public class PropagandaRequest extends ApiService<PropagandaApi> {

    /**
     * Sends no parameters, and retryOnFailure wraps the call.
     */
    public Observable<ResponseBody> fetchPropaganda() {
        return createService(AppConfig.BASE_URL).fetchPropaganda().compose(retryOnFailure());
    }

}
