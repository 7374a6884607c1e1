/*
 * Offers two LoginApi calls on the same base URL: fetchOpenId through send, and touristLogin. Both
 * return the raw body with retry applied.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.LoginApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class LoginRequest extends ApiService<LoginApi> {

    /**
     * send maps to fetchOpenId and passes the map unchanged.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchOpenId(map).compose(retryOnFailure());
    }

    public Observable<ResponseBody> touristLogin(Map map) {
        return createService(AppConfig.BASE_URL).touristLogin(map).compose(retryOnFailure());
    }

}
