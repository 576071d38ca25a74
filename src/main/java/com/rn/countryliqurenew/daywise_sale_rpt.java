package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class daywise_sale_rpt extends AppCompatActivity {}
