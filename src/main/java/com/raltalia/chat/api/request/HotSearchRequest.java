/*
 * Requests hot-search data through HotSearchApi and yields the unparsed ResponseBody as an
 * Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.HotSearchApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class HotSearchRequest extends ApiService<HotSearchApi> {

    /**
     * The raw Map is handed to fetchHotSearch with no validation here.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchHotSearch(map).compose(retryOnFailure());
    }

}
