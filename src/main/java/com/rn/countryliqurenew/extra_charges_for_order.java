package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class extra_charges_for_order extends AppCompatActivity {}
