package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class Unsettled_bills extends AppCompatActivity {}
