/*
 * Retrofit interface for feedback: one GET lists the feedback tags, and one POST submits feedback
 * with the map's entries as query parameters.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FeedbackApi {

    @GET("api.php/portal/Feedback/feedbackTagList")
    rx.Observable<ResponseBody> fetchFeedbackTagList();

    @POST("api.php/portal/Feedback/subFeedback")
    rx.Observable<ResponseBody> submitFeedback(@QueryMap Map<String, String> map);
}
