package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_sales_counter extends Fragment {}
