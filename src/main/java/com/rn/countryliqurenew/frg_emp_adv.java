package com.rn.countryliqurenew;

/** Employee advances: the list by date range with its total, deleted ones restored, and a new advance. */
public class frg_emp_adv extends frg_acc_transfer
{
    public frg_emp_adv()
    {
        columns = new String[][]{{"VoucherNo", "Ref.No"}, {"LedgerName", "Employee"}, {"AccountName", "Account"}, {"Amount", "Amount"}, {"PayName", "Paymode"}, {"Note", "Note"}};
        layout = R.layout.frg_emp_adv;
        form = add_emp_adv.class;
        kind = "emp_adv";
        noun = "ADVANCE";
    }
}
