package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class Monthwise_outlet_sale extends AppCompatActivity {}
