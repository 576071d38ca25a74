package com.rn.countryliqurenew;

/** Supplier ledgers: the list, deleted ones restored, new and modify forms. */
public class frg_supplier_exp extends frg_emp_exp
{
    public frg_supplier_exp()
    {
        layout = R.layout.frg_supplier_exp;
        new_form = SupplierMaster_exp.class;
        modify_form = modify_supplier_exp.class;
        page = "supplier_exp";
        noun = "Supplier";
    }
}
