package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_emp_exp extends Fragment {}
