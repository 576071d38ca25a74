package com.rn.countryliqurenew;

/** Other ledgers: the list, deleted ones restored and the new form. */
public class frg_ledgers extends frg_emp_exp
{
    public frg_ledgers()
    {
        layout = R.layout.frg_ledgers;
        new_form = add_ledger.class;
        modify_form = null;
        page = "ledgers";
        noun = "Ledger";
    }
}
