/*
 * Groups three VideoApi calls. Each takes a raw Map, builds the service for AppConfig.BASE_URL and
 * applies retryOnFailure to the result.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.VideoApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

/**
 * Each method calls the endpoint of its own name; none falls back to send.
 */
public class VideoRequest extends ApiService<VideoApi> {

    /**
     * send is the video-message fetch: it calls fetchVideoMessage with the map unchanged.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchVideoMessage(map).compose(retryOnFailure());
    }

    public Observable<ResponseBody> thumbsUp(Map map) {
        return createService(AppConfig.BASE_URL).thumbsUp(map).compose(retryOnFailure());
    }

    /**
     * Forwards the map to recordSharingTimes.
     */
    public Observable<ResponseBody> recordSharingTimes(Map map) {
        return createService(AppConfig.BASE_URL).recordSharingTimes(map).compose(retryOnFailure());
    }

}
