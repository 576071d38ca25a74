package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class other_ledger_outstanding_rpt extends AppCompatActivity {}
