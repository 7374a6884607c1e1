package com.raltalia.chat.api.request;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.http.retrofit.ApiService;
import com.raltalia.chat.api2.UploadIdImageApi;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;
import rx.Observable;

public class UploadIdImageRequest extends ApiService<UploadIdImageApi> {

    /**
     * Takes a single MultipartBody.Part part rather than a map and passes it on unchanged.
     */
    public Observable<ResponseBody> send(MultipartBody.Part part) {
        return createService(AppConfig.BASE_URL).uploadIdImage(part).compose(retryOnFailure());
    }

}
