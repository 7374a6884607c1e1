/*
 * Retrofit interface that uploads one multipart part as an ID image and returns the raw response
 * body.
 */
package com.raltalia.chat.api2;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadIdImageApi {

    @Multipart
    @POST("api.php/portal/consumer/upload_id_img")
    rx.Observable<ResponseBody> uploadIdImage(@Part MultipartBody.Part part);
}
