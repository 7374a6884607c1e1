package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.FeedbackApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class FeedbackRequest extends ApiService<FeedbackApi> {

    /**
     * Passes map to submitFeedback unchanged; the caller supplies every key.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).submitFeedback(map).a(retryOnFailure());
    }

    /**
     * Takes no arguments, so the tag list needs no map.
     */
    public g_2<f0> getServiceClass() {
        return createService(AppConfig.BASE_URL).fetchFeedbackTagList().a(retryOnFailure());
    }

}
