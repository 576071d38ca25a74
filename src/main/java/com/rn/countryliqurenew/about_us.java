package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class about_us extends AppCompatActivity {}
