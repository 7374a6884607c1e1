package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.MemberRecommendationApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class MemberRecommendationRequest extends ApiService<MemberRecommendationApi> {

    /**
     * Forwards map to fetchMemberRecommendation unchanged, so callers must supply every request
     * parameter themselves.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchMemberRecommendation(map).a(retryOnFailure());
    }

}
