package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.PropagandaApi;
import d.f0;
import g.g_2;

public class PropagandaRequest extends ApiService<PropagandaApi> {

    /**
     * Takes no parameters; fetchPropaganda is called with nothing from the caller.
     */
    public g_2<f0> getServiceClass() {
        return createService(AppConfig.BASE_URL).fetchPropaganda().a(retryOnFailure());
    }

}
