package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_other_sale extends Fragment {}
