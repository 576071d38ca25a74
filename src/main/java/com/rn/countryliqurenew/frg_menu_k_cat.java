package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_menu_k_cat extends Fragment {}
