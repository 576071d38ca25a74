package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class login extends AppCompatActivity {}
