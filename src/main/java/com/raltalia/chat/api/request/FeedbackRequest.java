/*
 * Groups two FeedbackApi calls, one submitting feedback and one fetching the tag list. Each builds
 * its service afresh and applies retryOnFailure.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.FeedbackApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class FeedbackRequest extends ApiService<FeedbackApi> {

    /**
     * Submits the caller's map unchanged through submitFeedback.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).submitFeedback(map).compose(retryOnFailure());
    }

    /**
     * Takes no arguments, unlike send.
     */
    public Observable<ResponseBody> fetchFeedbackTagList() {
        return createService(AppConfig.BASE_URL).fetchFeedbackTagList().compose(retryOnFailure());
    }

}
