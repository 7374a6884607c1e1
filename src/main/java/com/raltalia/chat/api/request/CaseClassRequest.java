package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.CaseClassApi;
import d.f0;
import g.g_2;

public class CaseClassRequest extends ApiService<CaseClassApi> {

    /**
     * Takes no parameters; fetchCaseClass is called with nothing from the caller.
     */
    public g_2<f0> getServiceClass() {
        return createService(AppConfig.BASE_URL).fetchCaseClass().a(retryOnFailure());
    }

}
