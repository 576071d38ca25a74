package com.rn.countryliqurenew;

import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;

public class order_confirmation extends AppCompatActivity {
    static LinearLayout lay_refresh;
}
