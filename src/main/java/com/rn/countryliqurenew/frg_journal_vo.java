package com.rn.countryliqurenew;

import androidx.fragment.app.Fragment;

public class frg_journal_vo extends Fragment {}
