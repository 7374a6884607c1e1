package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.UploadIdImageApi;
import d.f0;
import d.y;
import g.g_2;

public class UploadIdImageRequest extends ApiService<UploadIdImageApi> {

    /**
     * Takes a single y.b_2 part rather than a map and passes it on unchanged.
     */
    public g_2<f0> send(y.b_2 part) {
        return createService(AppConfig.BASE_URL).uploadIdImage(part).a(retryOnFailure());
    }

}
