/*
 * Passes ledger_stat_rpt three customer-specific strings, including the report title and PDF file
 * name.
 */
package com.rn.countryliqurenew;

/** A customer's ledger statement. */
public class sundry_detor_rpt extends ledger_stat_rpt {

    public sundry_detor_rpt() {
        super("get_cust_spn", "Customer Ledger Statement", "customer_ledger_statement.pdf");
    }
}
