/*
 * Retrofit interface for video actions: fetching a video message, liking a video and recording a
 * share. Each call posts its map's entries as query parameters and returns the raw body.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface VideoApi {

    @POST("api.php/portal/trick_videos/Video_message")
    rx.Observable<ResponseBody> fetchVideoMessage(@QueryMap Map<String, String> map);

    @POST("api.php/portal/trick_videos/ThumbsUp")
    rx.Observable<ResponseBody> thumbsUp(@QueryMap Map<String, String> map);

    @POST("api.php/portal/trick_videos/Sharing_times")
    rx.Observable<ResponseBody> recordSharingTimes(@QueryMap Map<String, String> map);
}
