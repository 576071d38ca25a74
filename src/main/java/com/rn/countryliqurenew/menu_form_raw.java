package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class menu_form_raw extends AppCompatActivity {}
