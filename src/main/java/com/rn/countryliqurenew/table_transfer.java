package com.rn.countryliqurenew;

import androidx.appcompat.app.AppCompatActivity;

public class table_transfer extends AppCompatActivity {}
