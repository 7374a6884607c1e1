package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.CaseListApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class CaseListRequest extends ApiService<CaseListApi> {

    /**
     * Forwards map to fetchCaseList untouched, so every query key comes from the caller.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchCaseList(map).a(retryOnFailure());
    }

}
