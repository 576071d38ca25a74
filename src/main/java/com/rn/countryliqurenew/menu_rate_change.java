package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class menu_rate_change extends AppCompatActivity {}
