package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class search_paymode extends AppCompatActivity {}
