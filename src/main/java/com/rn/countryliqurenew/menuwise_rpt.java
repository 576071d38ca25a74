package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class menuwise_rpt extends AppCompatActivity {}
