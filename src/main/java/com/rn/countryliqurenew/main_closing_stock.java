package com.rn.countryliqurenew;

import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;

public class main_closing_stock extends AppCompatActivity {
    static Button btn_load;
}
