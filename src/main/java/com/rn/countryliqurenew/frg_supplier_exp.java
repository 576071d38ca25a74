package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_supplier_exp extends Fragment {}
