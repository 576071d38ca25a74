package com.rn.countryliqurenew;

import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class add_expense extends AppCompatActivity {
    static TextView txt_supp_id, txt_supp_name;
    static Button btn_get_outstanding;
    static AlertDialog ledger_sel_dailog;
}
