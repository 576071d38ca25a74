package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class sundry_detor_rpt extends AppCompatActivity {}
