package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class gst_report extends AppCompatActivity {}
