/*
 * Shows the splash layout for one second, then routes the user. A non-empty login_id in the
 * "pos_data" preferences opens home with frg_flag "no"; otherwise login opens. Either way the
 * splash finishes, so Back does not return to it.
 */
package com.rn.countryliqurenew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class splash extends AppCompatActivity {

    static String ip_address="203.0.113.10/countryliqure";

    private Handler handler;
    boolean splashloading = false;
    static SharedPreferences loginPreferences;
    static SharedPreferences.Editor loginPrefsEditor;

    String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The static preference fields are set only here, so other code reading them relies on
        // this onCreate having run.
        loginPreferences = getSharedPreferences("pos_data", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        id = loginPreferences.getString("login_id", "");

        loginPrefsEditor.apply();

        handler = new Handler();

        new Intent();

        // Posted with a 1000 ms delay on the main thread's handler.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                splashloading = false;

                if(!id.equals("") && !id.isEmpty()){

                    Intent intent = new Intent(getApplicationContext(), home.class);
                    intent.putExtra("frg_flag","no");
                    startActivity(intent);
                    finish();

                }else{

                    Intent intent = new Intent(getApplicationContext(), login.class);
                    startActivity(intent);
                    finish();

                }

            }
        }, 1000);

    }
}
