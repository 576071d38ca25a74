/*
 * Retrofit interface that sends one multipart file part and a "menu_id" text part to
 * upload_file_img.php.
 */
package com.rn.countryliqurenew;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

interface ApiConfig2 {
    @Multipart
    @POST("upload_file_img.php")
    Call<ServerResponse> uploadMulFile(@Part MultipartBody.Part file, @Part("menu_id") RequestBody requestBody);
}
