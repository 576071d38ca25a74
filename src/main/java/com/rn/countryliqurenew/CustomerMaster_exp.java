package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class CustomerMaster_exp extends AppCompatActivity {}
