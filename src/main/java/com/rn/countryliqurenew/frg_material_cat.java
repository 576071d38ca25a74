package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_material_cat extends Fragment {}
