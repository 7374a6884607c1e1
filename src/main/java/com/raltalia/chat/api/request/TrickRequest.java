/*
 * Holds two TrickApi calls. send fetches trick classes with a parameter map, and
 * fetchFirstExpression takes none. Both apply retryOnFailure.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.TrickApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class TrickRequest extends ApiService<TrickApi> {

    /**
     * Calls fetchTrickClass and passes the map unchanged.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchTrickClass(map).compose(retryOnFailure());
    }

    /**
     * Served by TrickApi, not ExpressionDisplayApi.
     */
    public Observable<ResponseBody> fetchFirstExpression() {
        return createService(AppConfig.BASE_URL).fetchFirstExpression().compose(retryOnFailure());
    }

}
