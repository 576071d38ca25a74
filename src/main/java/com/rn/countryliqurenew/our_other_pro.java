package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class our_other_pro extends AppCompatActivity {}
