package com.rn.countryliqurenew;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

public class cust_menu_sale extends AppCompatActivity {
    static TextView txt_cust_id, txt_cust_name;
}
