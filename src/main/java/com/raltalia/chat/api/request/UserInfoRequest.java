/*
 * Fetches user information through UserInfoApi as an Observable of the raw ResponseBody.
 */
package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.UserInfoApi;
import okhttp3.ResponseBody;
import rx.Observable;

import java.util.Map;

public class UserInfoRequest extends ApiService<UserInfoApi> {

    /**
     * The raw Map is passed straight to fetchUserInfo, with retry composed on.
     */
    public Observable<ResponseBody> send(Map map) {
        return createService(AppConfig.BASE_URL).fetchUserInfo(map).compose(retryOnFailure());
    }

}
