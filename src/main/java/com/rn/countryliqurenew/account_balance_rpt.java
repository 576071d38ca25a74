package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class account_balance_rpt extends AppCompatActivity {}
