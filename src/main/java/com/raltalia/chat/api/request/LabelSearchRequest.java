/*
 * Sends a label search through LabelSearchApi and returns the raw response body as an Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.LabelSearchApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class LabelSearchRequest extends ApiService<LabelSearchApi> {

    /**
     * Forwards the map untouched to searchLabels, then composes retryOnFailure.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).searchLabels(map).compose(retryOnFailure());
    }

}
