package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.ExpressionDisplayApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class ExpressionDisplayRequest extends ApiService<ExpressionDisplayApi> {

    /**
     * Forwards map to fetchExpressionDisplay unchanged; nothing in this class validates or fills
     * its keys.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchExpressionDisplay(map).a(retryOnFailure());
    }

}
