package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class qr_menu_card extends AppCompatActivity {}
