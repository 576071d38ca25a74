package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_topping_cat extends Fragment {}
