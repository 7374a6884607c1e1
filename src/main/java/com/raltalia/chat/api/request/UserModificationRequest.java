package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.UserModificationApi;
import d.f0;
import g.g_2;

import java.util.Map;

public class UserModificationRequest extends ApiService<UserModificationApi> {

    /**
     * Forwards map to modifyUser unchanged; callers supply every key themselves.
     */
    public g_2<f0> send(Map map) {
        return createService(AppConfig.BASE_URL).modifyUser(map).a(retryOnFailure());
    }

}
