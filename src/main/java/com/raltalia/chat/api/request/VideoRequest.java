package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.VideoApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

/**
 * Each method maps to its own endpoint. sendAlternate calls thumbsUp and sendFallback calls
 * recordSharingTimes, and neither falls back to send.
 */
public class VideoRequest extends ApiService<VideoApi> {

    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchVideoMessage(map).compose(retryOnFailure());
    }

    public Observable<ResponseBody> sendAlternate(Map map) {
        return createService(AppConfig.BASE_URL).thumbsUp(map).compose(retryOnFailure());
    }

    public Observable<ResponseBody> sendFallback(Map map) {
        return createService(AppConfig.BASE_URL).recordSharingTimes(map).compose(retryOnFailure());
    }

}
