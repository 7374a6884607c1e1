/*
 * Sends a user modification through UserModificationApi and returns the raw response body as an
 * Observable.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.UserModificationApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class UserModificationRequest extends ApiService<UserModificationApi> {

    /**
     * Calls modifyUser with the map unchanged.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).modifyUser(map).compose(retryOnFailure());
    }

}
