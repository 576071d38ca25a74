package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class purchase_register extends AppCompatActivity {
    static String flag_save_modify = "";
}
