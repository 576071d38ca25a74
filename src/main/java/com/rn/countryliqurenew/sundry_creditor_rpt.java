package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class sundry_creditor_rpt extends AppCompatActivity {}
