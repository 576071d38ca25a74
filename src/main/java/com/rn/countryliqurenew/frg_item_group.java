package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_item_group extends Fragment {}
