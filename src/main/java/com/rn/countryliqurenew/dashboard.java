package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class dashboard extends AppCompatActivity {}
