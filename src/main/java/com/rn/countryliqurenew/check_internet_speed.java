/*
 * A background service that checks connectivity and can probe download speed. onStartCommand calls
 * isConnected on itself and returns START_STICKY, asking the system to recreate the service after
 * it is killed. downloadInfo fetches a fixed image with OkHttp and times it from before the call
 * is queued until the body has been read. It turns bytes and milliseconds into kilobits per
 * second, and for the poor band posts a Toast to the main thread. startTime, endTime and fileSize
 * are instance fields shared between downloadInfo and its callback.
 */
package com.rn.countryliqurenew;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class check_internet_speed extends Service
{
    /**
     * One client for every call, so its connection pool and threads are shared.
     */
    private final OkHttpClient nclient = new OkHttpClient();
    private  long startTime;
    private long endTime;
    private long fileSize;
    private int POOR_BANDWIDTH=549;
    private int AVERAGE_BANDWIDTH=550;
    private int GOOD_BANDWIDTH=2000;
    boolean userDataMustDelete=false;
    private static final String TAG = "";
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }
    public int onStartCommand(Intent intent, int flags, int startId) {
        isConnected(this);

        return START_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * False when the context, the ConnectivityManager or the active network is missing; otherwise
     * the active network's isConnected result.
     */
    public static boolean isConnected(Context mContext){
        boolean connected = false;
        if (mContext != null)
        {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null)
                {
                    connected = networkInfo.isConnected();
                    if (connected)
                    {
                        connected = true;
                    }
                }
            }
        }
        return connected;
    }



    private void downloadInfo(){


        Request request = new Request.Builder()
                .url("https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png")
                .build();
        // Timing starts before the asynchronous enqueue, so the measured time includes queueing,
        // connection setup and the full body read.
        startTime=System.currentTimeMillis();

        nclient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success response is closed before throwing, so its connection is released.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                }

                InputStream is = response.body().byteStream();

                try {
                    ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int read;
                    // Reads in 1 KB chunks until end of stream; fileSize then holds the total
                    // number of bytes received.
                    while ((read = is.read(buffer)) != -1) {
                        dataStream.write(buffer, 0, read);
                    }

                    byte[] imageData = dataStream.toByteArray();
                    fileSize = (long) dataStream.size();

                } finally {
                    is.close();
                }

                endTime=System.currentTimeMillis();
                // Example: 10,000 bytes in 100 ms gives 80,000 bits / 100 = 800 kbps, which falls
                // in the average band.
                double elapsedTime=Math.floor(endTime-startTime);

                // Uses the real downloaded size: bits per millisecond equals kilobits per second.
                int bandwidthKbps= (int) Math.round((fileSize * 8) / elapsedTime);
                int bandwidthKbps1= (int) Math.round(fileSize / (elapsedTime));

                // Thresholds: 549 or below is poor, 550 or above is average or good.
                if (bandwidthKbps <= POOR_BANDWIDTH) {

                    //poor speed

                    Handler handler = new Handler(Looper.getMainLooper());
                    // OkHttp runs this callback off the main thread, so the Toast is posted to a
                    // Handler on the main looper.
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Slow Internet Connection!!", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (bandwidthKbps >= AVERAGE_BANDWIDTH) {


                    // Above 2000 counts as good; 550 to 2000 counts as average.
                    if (bandwidthKbps > GOOD_BANDWIDTH) {

                        //good speed
                    } else {

                        //average speed
                    }
                } else {

                    //Unknown speed
                }

            }
        });


    }
}
