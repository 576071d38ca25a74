package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_receipe extends Fragment {
    static String flag_save_modify = "";
}
