/*
 * Requests member recommendations through MemberRecommendationApi and returns the unparsed
 * response body as an Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.MemberRecommendationApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class MemberRecommendationRequest extends ApiService<MemberRecommendationApi> {

    /**
     * The map is forwarded unchanged, and retryOnFailure is composed onto the result.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchMemberRecommendation(map).compose(retryOnFailure());
    }

}
