package com.rn.countryliqurenew;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on the backend of splash.ip_address, for the image upload of the menu forms.
 */
public class AppConfig {

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("http://" + splash.ip_address + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
