package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class bill_rpt extends AppCompatActivity {}
