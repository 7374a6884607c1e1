/*
 * Submits an order through OrderApi and returns the raw response body as an Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.OrderApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class OrderRequest extends ApiService<OrderApi> {

    /**
     * The order map goes as is to submitOrder.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).submitOrder(map).compose(retryOnFailure());
    }

}
