package com.rn.countryliqurenew;

/** Payment vouchers: the list by date range with its total, deleted ones restored, and a new payment. */
public class frg_payment extends frg_acc_transfer
{
    public frg_payment()
    {
        columns = new String[][]{{"VoucherNo", "Ref.No"}, {"LedgerName", "Ledger"}, {"AccountName", "Account"}, {"Amount", "Amount"}, {"PayName", "Paymode"}, {"Note", "Note"}};
        layout = R.layout.frg_payment;
        form = payment.class;
        kind = "payment";
        noun = "PAYMENT";
    }
}
