package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class see_more_monthwise_sale extends AppCompatActivity {}
