package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_consumption extends Fragment {
    static String flag_save_modify = "";
}
