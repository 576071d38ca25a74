package com.rn.countryliqurenew;

/** Other-sale vouchers: the list by date range with its total, deleted ones restored, and a new sale. */
public class frg_other_sale extends frg_acc_transfer
{
    public frg_other_sale()
    {
        columns = new String[][]{{"VoucherNo", "Ref.No"}, {"LedgerName", "Ledger"}, {"AccountName", "Account"}, {"Amount", "Amount"}, {"PayName", "Paymode"}, {"Note", "Note"}};
        layout = R.layout.frg_other_sale;
        form = add_other_sale.class;
        kind = "other_sale";
        noun = "SALE";
    }
}
