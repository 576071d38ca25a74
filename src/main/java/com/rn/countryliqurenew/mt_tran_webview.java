package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class mt_tran_webview extends AppCompatActivity {}
