package com.rn.countryliqurenew;

/** Expense vouchers: the list by date range with its total, deleted ones restored, and a new expense. */
public class frg_expenses extends frg_acc_transfer
{
    public frg_expenses()
    {
        columns = new String[][]{{"VoucherNo", "Ref.No"}, {"LedgerName", "Ledger"}, {"CategoryName", "Category"}, {"Amount", "Amount"}, {"PaidAmount", "Paid"}, {"Note", "Note"}};
        layout = R.layout.frg_expenses;
        form = add_expense.class;
        kind = "expense";
        noun = "EXPENSE";
    }
}
