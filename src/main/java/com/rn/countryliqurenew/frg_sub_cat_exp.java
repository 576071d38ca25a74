package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_sub_cat_exp extends Fragment {}
