package com.rn.countryliqurenew;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

public class menu_card extends AppCompatActivity {
    static TextView txt_qty;
}
