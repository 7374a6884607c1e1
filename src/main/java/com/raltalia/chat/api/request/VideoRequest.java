package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.VideoApi;
import d.f0;
import g.g_2;

import java.util.Map;

/**
 * Each method maps to its own endpoint. sendAlternate calls thumbsUp and sendFallback calls
 * recordSharingTimes, and neither falls back to send.
 */
public class VideoRequest extends ApiService<VideoApi> {

    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchVideoMessage(map).a(retryOnFailure());
    }

    public g_2<f0> sendAlternate(Map map) {
        return createService(AppConfig.BASE_URL).thumbsUp(map).a(retryOnFailure());
    }

    public g_2<f0> sendFallback(Map map) {
        return createService(AppConfig.BASE_URL).recordSharingTimes(map).a(retryOnFailure());
    }

}
