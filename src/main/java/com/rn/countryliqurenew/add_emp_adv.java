package com.rn.countryliqurenew;

import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

public class add_emp_adv extends AppCompatActivity {
    static TextView txt_supp_id, txt_supp_name;
    static Button btn_get_outstanding;
}
