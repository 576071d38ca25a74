package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class bulk_rate_change extends AppCompatActivity {}
