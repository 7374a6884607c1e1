package com.raltalia.chat.api2;

import d.f0;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface VideoApi {

    /**
     * All three calls here send their map as URL query parameters.
     */
    @POST("api.php/portal/trick_videos/Video_message")
    g.g_2<f0> fetchVideoMessage(@QueryMap Map<String, String> map);

    @POST("api.php/portal/trick_videos/ThumbsUp")
    g.g_2<f0> thumbsUp(@QueryMap Map<String, String> map);

    /**
     * Each call is a separate request carrying its own map.
     */
    @POST("api.php/portal/trick_videos/Sharing_times")
    g.g_2<f0> recordSharingTimes(@QueryMap Map<String, String> map);
}
