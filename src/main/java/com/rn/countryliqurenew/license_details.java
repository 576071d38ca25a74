package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class license_details extends AppCompatActivity {}
