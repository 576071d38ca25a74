/*
 * An employee ledger statement: ledger_stat_rpt given get_emp_spn, its title and PDF name.
 */
package com.rn.countryliqurenew;

/** An employee's ledger statement. */
public class emp_ledger_stat_rpt extends ledger_stat_rpt {

    public emp_ledger_stat_rpt() {
        super("get_emp_spn", "Employee Ledger Statement", "employee_ledger_statement.pdf");
    }
}
