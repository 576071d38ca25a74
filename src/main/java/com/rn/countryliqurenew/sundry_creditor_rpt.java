/*
 * Passes ledger_stat_rpt three supplier-specific strings, including the report title and PDF file
 * name.
 */
package com.rn.countryliqurenew;

/** A supplier's ledger statement. */
public class sundry_creditor_rpt extends ledger_stat_rpt {

    public sundry_creditor_rpt() {
        super("get_suppliers_spn", "Supplier Ledger Statement", "supplier_ledger_statement.pdf");
    }
}
