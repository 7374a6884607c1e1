/*
 * Requests the recharge pay configuration through RechargeConfigApi and returns the raw body as an
 * Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.RechargeConfigApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class RechargeConfigRequest extends ApiService<RechargeConfigApi> {

    /**
     * Forwards the map unchanged to fetchRechargePayConfig.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchRechargePayConfig(map).compose(retryOnFailure());
    }

}
