package com.rn.countryliqurenew;

/** Salary vouchers: the list by date range with the total paid, deleted ones restored, and a new salary. */
public class frg_emp_sal extends frg_acc_transfer
{
    public frg_emp_sal()
    {
        columns = new String[][]{{"VoucherNo", "Ref.No"}, {"LedgerName", "Employee"}, {"SalaryMonth", "Month"}, {"Amount", "Amount"}, {"AccountName", "Account"}, {"PayName", "Paymode"}};
        layout = R.layout.frg_emp_sal;
        form = add_emp_sal.class;
        kind = "emp_sal";
        noun = "SALARY";
    }
}
