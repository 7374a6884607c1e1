/*
 * Fetches the love list through LoveListApi and exposes the raw ResponseBody as an Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.LoveListApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class LoveListRequest extends ApiService<LoveListApi> {

    /**
     * Passes the caller's raw Map directly to fetchLoveList.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchLoveList(map).compose(retryOnFailure());
    }

}
