package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class menu_screen_settings extends AppCompatActivity {}
