package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class common_stk_webview extends AppCompatActivity {}
