package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

public class account_master extends AppCompatActivity {
    static List paymodes_grid = new ArrayList();
}
