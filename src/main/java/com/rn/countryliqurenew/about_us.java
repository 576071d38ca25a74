/*
 * Shows the app name from resources, the build's version name, and the vendor and hotel details
 * that login stored in splash's preferences. Each preference falls back to an empty string, so a
 * field stays blank if login never stored it. The back button only finishes the activity.
 */
package com.rn.countryliqurenew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About: the app's name and version, who made it, and the hotel it is logged in to, as login stored them.
 */
public class about_us extends AppCompatActivity {

    TextView txt_app_name, txt_app_version, txt_softby, txt_hotel_nm, txt_address, txt_contact, txt_email;
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        txt_app_name = findViewById(R.id.txt_app_name);
        txt_app_version = findViewById(R.id.txt_app_version);
        txt_softby = findViewById(R.id.txt_softby);
        txt_hotel_nm = findViewById(R.id.txt_hotel_nm);
        txt_address = findViewById(R.id.txt_address);
        txt_contact = findViewById(R.id.txt_contact);
        txt_email = findViewById(R.id.txt_email);
        btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_app_name.setText(getString(R.string.app_name));
        // The version comes from the build configuration, not from any stored value.
        txt_app_version.setText("App Version :" + BuildConfig.VERSION_NAME);
        txt_softby.setText(splash.loginPreferences.getString("softby", ""));
        txt_hotel_nm.setText(splash.loginPreferences.getString("hotel_name", ""));
        // Both address lines are joined with a single space. With neither stored, the text is one
        // space.
        txt_address.setText(splash.loginPreferences.getString("address_one", "") + " " + splash.loginPreferences.getString("address_two", ""));
        txt_contact.setText(splash.loginPreferences.getString("owner_contact", ""));
        txt_email.setText(splash.loginPreferences.getString("Emailid", ""));
    }
}
