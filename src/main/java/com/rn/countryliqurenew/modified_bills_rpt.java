package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class modified_bills_rpt extends AppCompatActivity {}
