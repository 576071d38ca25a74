package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class Daywise_outlet_sale extends AppCompatActivity {}
