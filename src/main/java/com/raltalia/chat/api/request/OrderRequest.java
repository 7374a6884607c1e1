package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.OrderApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class OrderRequest extends ApiService<OrderApi> {

    /**
     * Forwards map to submitOrder unchanged; the caller supplies every order field.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).submitOrder(map).a(retryOnFailure());
    }

}
