/*
 * Screen that shows the activity_print_bitmap layout, which holds an image view and a print
 * button; tapping the button calls the private print method.
 */
package com.rn.countryliqurenew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrintBitmap extends AppCompatActivity {
    private ImageView mImageView;
    Button btn_print;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_bitmap);
        mImageView =  findViewById(R.id.image);
        btn_print = findViewById(R.id.btn_print);

        // Attached once in onCreate after the views are found, so print runs only from a tap.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
    }

    private void print() {


    }
}
