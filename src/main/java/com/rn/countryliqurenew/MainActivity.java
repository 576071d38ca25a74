/*
 * Activity that only inflates the activity_main layout when created; it wires up no views or
 * listeners.
 */
package com.rn.countryliqurenew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
