package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class today_bills extends AppCompatActivity {}
