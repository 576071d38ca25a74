package com.rn.countryliqurenew;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on the backend of splash.ip_address, for the image upload of the menu forms. Its callbacks
 * run on the main thread, where the upload's callers show toasts and open screens.
 */
public class AppConfig {

    public static Retrofit getRetrofit() {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl("http://" + splash.ip_address + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();
    }
}
