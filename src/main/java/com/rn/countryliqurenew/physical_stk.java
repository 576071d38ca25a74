package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class physical_stk extends AppCompatActivity {}
