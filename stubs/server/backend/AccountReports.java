/* Replacement backend: the account reports. They read the one ledger of account entries (account_entry, written
 * by Accounts.java and the settlements) and the openings on account and ledger. */
package backend;

import static backend.Backend.json;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import org.json.JSONArray;

final class AccountReports {

    private AccountReports() {
    }

    /** The name a statement shows for the document of entry e. */
    static final String TYPE = "CASE e.VoucherType WHEN 'inward' THEN 'Receipt' WHEN 'payment' THEN 'Payment'"
            + " WHEN 'ac_transfer' THEN 'Transfer' WHEN 'emp_sal' THEN 'Salary' WHEN 'emp_adv' THEN 'Advance'"
            + " WHEN 'expense' THEN 'Expense' WHEN 'other_sale' THEN 'Other Sale' WHEN 'jv' THEN 'Journal'"
            + " WHEN 'settlement' THEN 'Sale' WHEN 'purchase' THEN 'Purchase' ELSE e.VoucherType END";

    /** The balance of party l (positive when it owes us) as on a date (one parameter): opening plus its legs. */
    static final String BALANCE = "(CASE WHEN l.Opning_Credit_Debit = '1' THEN -1 ELSE 1 END * COALESCE(l.Opning_Balance_Amount, 0)"
            + " + COALESCE((SELECT SUM(e.Dr - e.Cr) FROM account_entry e WHERE e.Head = 'ledger' AND e.LedgerId = l.LedgerId"
            + " AND e.active = 1 AND e.EntryDate <= ?), 0))";

    static void register() {
        String parties = "SELECT LedgerId, LedgerName FROM ledger WHERE hotel_id = ? AND ledger_type = ? AND active = 1"
                + " ORDER BY LedgerName";
        Backend.on("get_suppliers_spn", r -> result(parties, r.s("hotel_id"), 1));
        Backend.on("get_cust_spn", r -> result(parties, r.s("hotel_id"), 2));
        Backend.on("get_ledgers_spn", r -> result(parties, r.s("hotel_id"), 4));

        // what each party of a type owes us (sign 1) or we owe it (sign -1) as on todate; supp_id 0 is every party
        String[][] outstanding = {{"get_supplier_outstanding", "1", "-1"}, {"get_customer_outstanding", "2", "1"},
            {"get_emp_outstanding", "3", "-1"}, {"get_other_ledger_outstanding", "4", "-1"}};
        for (String[] o : outstanding) {
            Backend.on(o[0], r -> result("SELECT LedgerName, Amount FROM (SELECT l.LedgerName, " + o[2] + " * " + BALANCE
                    + " AS Amount FROM ledger l WHERE l.hotel_id = ? AND l.ledger_type = ? AND l.active = 1"
                    + " AND (? IN ('', '0') OR l.LedgerId = ?)) t WHERE Amount <> 0 OR ? NOT IN ('', '0') ORDER BY LedgerName",
                    r.date("todate"), r.s("hotel_id"), o[1], r.s("supp_id"), r.s("supp_id"), r.s("supp_id")));
        }

        // a money account's entries between two dates, money in as Credit and out as Debit, after its opening
        Backend.on("account_statement", r -> {
            String opening = value("SELECT a.OpeningBalance + COALESCE((SELECT SUM(e.Dr - e.Cr) FROM account_entry e"
                    + " WHERE e.Head = 'account' AND e.AccountId = a.AccountId AND e.active = 1 AND e.EntryDate < ?), 0)"
                    + " FROM account a WHERE a.AccountId = ?", r.date("fromdate"), r.s("ac_id"));
            JSONArray rows = rows("SELECT COALESCE(l.LedgerName, (SELECT MAX(o.AccountName) FROM account_entry x"
                    + " JOIN account o ON o.AccountId = x.AccountId WHERE x.VoucherType = e.VoucherType AND x.VoucherId = e.VoucherId"
                    + " AND x.Head = 'account' AND x.AccountId <> e.AccountId), '') AS PartyName, e.EntryDate AS Date, e.VoucherNo, "
                    + TYPE + " AS Type, e.Dr AS Credit, e.Cr AS Debit, a.AccountName, COALESCE(p.PayName, '') AS Paymode"
                    + " FROM account_entry e JOIN account a ON a.AccountId = e.AccountId LEFT JOIN ledger l ON l.LedgerId = e.LedgerId"
                    + " LEFT JOIN paymode p ON p.Modeid = e.PayModeId WHERE e.hotel_id = ? AND e.Head = 'account' AND e.active = 1"
                    + " AND e.AccountId = ? AND e.EntryDate BETWEEN ? AND ? ORDER BY e.EntryDate, e.EntryId",
                    r.s("hotel_id"), r.s("ac_id"), r.date("fromdate"), r.date("todate"));
            return json("result", opening(rows, opening, 1, r));
        });

        // a party's entries between two dates, what it is owed as Credit and what it owes as Debit, after its opening
        Backend.on("ledger_statement", r -> {
            String opening = value("SELECT " + BALANCE.replace("e.EntryDate <= ?", "e.EntryDate < ?") + " FROM ledger l"
                    + " WHERE l.LedgerId = ?", r.date("fromdate"), r.s("ledger_id"));
            JSONArray rows = rows("SELECT COALESCE(a.AccountName, k.CategoryName, CASE WHEN e.VoucherType = 'purchase' THEN e.Note END, "
                    + TYPE + ") AS PartyName, e.EntryDate AS Date,"
                    + " e.VoucherNo, " + TYPE + " AS Type, e.Cr AS Credit, e.Dr AS Debit, COALESCE(a.AccountName, '') AS AccountName,"
                    + " COALESCE(p.PayName, '') AS Paymode FROM account_entry e LEFT JOIN account a ON a.AccountId = e.AccountId"
                    + " LEFT JOIN expense_category k ON k.CategoryId = e.CategoryId LEFT JOIN paymode p ON p.Modeid = e.PayModeId"
                    + " WHERE e.hotel_id = ? AND e.Head = 'ledger' AND e.active = 1 AND e.LedgerId = ? AND e.EntryDate BETWEEN ? AND ?"
                    + " ORDER BY e.EntryDate, e.EntryId", r.s("hotel_id"), r.s("ledger_id"), r.date("fromdate"), r.date("todate"));
            return json("result", opening(rows, opening, -1, r));
        });
    }

    /**
     * The statement rows after an "Opening Balance" row when the opening is not 0. The opening is Dr-positive; side 1
     * shows a Dr opening as Credit (an account's money), -1 as Debit (a party's debt).
     */
    private static JSONArray opening(JSONArray rows, String opening, int side, Backend.Req r) throws Exception {
        java.math.BigDecimal amount = new java.math.BigDecimal(opening.isEmpty() ? "0" : opening).multiply(
                java.math.BigDecimal.valueOf(side));
        if (amount.signum() == 0) {
            return rows;
        }
        JSONArray out = new JSONArray().put(json("PartyName", "Opening Balance",
                "Date", new java.text.SimpleDateFormat("dd-MM-yyyy").format(r.date("fromdate")), "VoucherNo", "",
                "Type", "", "Credit", amount.max(java.math.BigDecimal.ZERO).setScale(2).toPlainString(),
                "Debit", amount.negate().max(java.math.BigDecimal.ZERO).setScale(2).toPlainString(), "AccountName", "", "Paymode", ""));
        for (int i = 0; i < rows.length(); i++) {
            out.put(rows.get(i));
        }
        return out;
    }
}
