package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_prod_opening extends Fragment {}
