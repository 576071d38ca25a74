package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class purchase_register_menuwise extends AppCompatActivity {}
