package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class complementary_bill_rpt extends AppCompatActivity {}
