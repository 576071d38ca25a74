package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

public class menu_form_customize extends AppCompatActivity {
    static List list_for_toppings = new ArrayList();
    static List list_for_servings = new ArrayList();
}
