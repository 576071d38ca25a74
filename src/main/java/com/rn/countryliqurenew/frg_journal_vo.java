package com.rn.countryliqurenew;

/** Journal vouchers: the list by date range with its total, deleted ones restored, and a new journal. */
public class frg_journal_vo extends frg_acc_transfer
{
    public frg_journal_vo()
    {
        columns = new String[][]{{"VoucherNo", "Ref.No"}, {"LedgerName", "Ledger"}, {"DrCr", "Dr/Cr"}, {"Amount", "Amount"}, {"Note", "Note"}};
        layout = R.layout.frg_journal_vo;
        form = add_journal_vo.class;
        kind = "jv";
        noun = "JOURNAL";
    }
}
