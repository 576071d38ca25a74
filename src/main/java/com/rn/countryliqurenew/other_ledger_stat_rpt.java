package com.rn.countryliqurenew;

/** The ledger statement of an other ledger. */
public class other_ledger_stat_rpt extends ledger_stat_rpt {

    public other_ledger_stat_rpt() {
        super("get_ledgers_spn", "Other Ledger Statement", "other_ledger_statement.pdf");
    }
}
