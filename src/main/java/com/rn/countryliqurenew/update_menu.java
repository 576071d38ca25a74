package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class update_menu extends AppCompatActivity {}
