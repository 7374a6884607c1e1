package com.raltalia.chat.api2;

import d.f0;
import d.y;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadIdImageApi {

    @Multipart
    @POST("api.php/portal/consumer/upload_id_img")
    g.g_2<f0> uploadIdImage(@Part y.b_2 part);
}
