package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class emp_ledger_stat_rpt extends AppCompatActivity {}
