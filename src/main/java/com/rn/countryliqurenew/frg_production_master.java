package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_production_master extends Fragment {
    static String flag_save_modify = "";
}
