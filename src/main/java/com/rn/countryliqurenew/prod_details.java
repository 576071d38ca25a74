package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class prod_details extends AppCompatActivity {}
