/* Replacement backend: finance. Cash/bank accounts with their counters and pay modes, expense categories,
 * the parties (supplier, customer, employee and other ledgers) with their pickers, the vouchers, and the one
 * ledger of account entries (account_entry, described in schema.sql) that every voucher writes. */
package backend;

import static backend.Backend.exec;
import static backend.Backend.insert;
import static backend.Backend.json;
import static backend.Backend.one;
import static backend.Backend.result;
import static backend.Backend.rows;
import static backend.Backend.value;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class Accounts {

    private Accounts() {
    }

    /** The current balance of a money account (alias a): its opening plus its account legs. */
    static final String AC_BALANCE = "(a.OpeningBalance + COALESCE((SELECT SUM(e.Dr - e.Cr) FROM account_entry e"
            + " WHERE e.Head = 'account' AND e.AccountId = a.AccountId AND e.active = 1), 0))";

    /** The balance of a party (alias l), positive when it owes us: its opening plus its ledger legs. */
    static final String LEDGER_BALANCE = "(CASE WHEN l.Opning_Credit_Debit = '1' THEN -1 ELSE 1 END"
            + " * COALESCE(l.Opning_Balance_Amount, 0) + COALESCE((SELECT SUM(e.Dr - e.Cr) FROM account_entry e"
            + " WHERE e.Head = 'ledger' AND e.LedgerId = l.LedgerId AND e.active = 1), 0))";

    static void register() {
        accounts();
        categories();
        parties();
        vouchers();
    }

    // ---- cash/bank accounts, counters, the pay modes of an account ----

    private static void accounts() {
        String list = "SELECT a.AccountId, a.AccountName, " + AC_BALANCE + " AS Balance FROM account a"
                + " WHERE a.hotel_id = ? AND a.active = ? ORDER BY a.DisplayIndex, a.AccountId";
        Backend.on("get_all_account", r -> result(list, r.s("hotel_id"), 1));
        Backend.on("get_ac_spn", r -> result(list, r.s("hotel_id"), 1));
        Backend.on("get_deleted_accounts", r -> result(list, r.s("hotel_id"), 0));
        Backend.on("delete_or_active_account", r -> json("success",
                exec("UPDATE account SET active = ? WHERE AccountId = ?", active(r), r.s("acc_id"))));
        Backend.on("account_name_auto", r -> result("SELECT AccountName FROM account WHERE hotel_id = ?"
                + " AND AccountName LIKE ? ORDER BY AccountName", r.s("hotel_id"), like(r.s("ac_name"))));
        Backend.on("get_account_details", r -> json(
                "result", rows("SELECT a.AccountName, a.DisplayIndex, COALESCE(u.UName, '') AS name,"
                        + " FORMATDATETIME(a.CreatedDate, 'dd-MM-yyyy HH:mm') AS CreatedDate,"
                        + " COALESCE(m.UName, '') AS modif_name,"
                        + " COALESCE(FORMATDATETIME(a.ModifiedDate, 'dd-MM-yyyy HH:mm'), '') AS ModifiedDate,"
                        + " a.OpeningBalance, a.OpeningDate, COALESCE(c.CounterName, '') AS CounterName FROM account a"
                        + " LEFT JOIN users u ON u.Userid = a.CreatedBy LEFT JOIN users m ON m.Userid = a.ModifiedBy"
                        + " LEFT JOIN counter c ON c.CounterId = a.counter_id WHERE a.AccountId = ?", r.s("account_id")),
                "result2", rows("SELECT ap.PayModeId, p.PayName FROM account_paymode ap"
                        + " JOIN paymode p ON p.Modeid = ap.PayModeId WHERE ap.AccountId = ?"
                        + " ORDER BY p.disp_index, p.Modeid", r.s("account_id"))));
        Backend.on("save_account_master", r -> saveAccount(r, null));
        Backend.on("modify_account_master", r -> saveAccount(r, r.s("account_id")));

        Backend.on("get_all_counters", r -> result("SELECT CounterId, CounterName FROM counter"
                + " WHERE hotel_id = ? AND active = 1 ORDER BY CounterId", r.s("hotel_id")));
        Backend.on("get_counters_with_ac", r -> result("SELECT CounterId, CounterName, AccountId FROM counter"
                + " WHERE hotel_id = ? AND active = 1 AND AccountId IS NOT NULL ORDER BY CounterId", r.s("hotel_id")));

        // the pay modes an account can take; disp_index proposes the next account's display index
        Backend.on("get_paymodes_for_ac_master", r -> result("SELECT Modeid, PayName,"
                + " (SELECT COALESCE(MAX(DisplayIndex), 0) + 1 FROM account WHERE hotel_id = ?) AS disp_index"
                + " FROM paymode WHERE hotel_id = ? AND active = 1 ORDER BY disp_index, Modeid",
                r.s("hotel_id"), r.s("hotel_id")));
        Backend.on("get_paymodes_from_account", r -> result("SELECT p.Modeid AS PaymodeId, p.PayName AS PaymodeName,"
                + " p.Modetype_id, " + AC_BALANCE + " AS Balance FROM account_paymode ap"
                + " JOIN paymode p ON p.Modeid = ap.PayModeId JOIN account a ON a.AccountId = ap.AccountId"
                + " WHERE ap.AccountId = ? AND p.active = 1 ORDER BY p.disp_index, p.Modeid", r.s("acc_id")));
    }

    /** Creates (id null) or modifies an account with its counter and pay modes; ans 0 when the name is taken. */
    private static JSONObject saveAccount(Backend.Req r, String id) throws Exception {
        String hotel = r.s("hotel_id");
        if (!value("SELECT AccountId FROM account WHERE hotel_id = ? AND AccountName = ? AND AccountId <> ?",
                hotel, r.s("str_ac_name"), id == null ? "0" : id).isEmpty()) {
            return json("ans", 0);
        }
        Object counter = id(r.s("counter_id"));
        if (id == null) {
            id = String.valueOf(insert("INSERT INTO account (hotel_id, AccountName, DisplayIndex, OpeningBalance,"
                    + " OpeningDate, counter_id, CreatedBy) VALUES (?, ?, ?, ?, ?, ?, ?)", hotel, r.s("str_ac_name"),
                    (int) r.n("str_disp_index"), r.n("str_opening_bal"), r.date("str_opening_bal_date"), counter,
                    id(r.s("login_id"))));
        } else {
            exec("UPDATE account SET AccountName = ?, DisplayIndex = ?, OpeningBalance = ?, OpeningDate = ?,"
                    + " counter_id = ?, ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE AccountId = ?",
                    r.s("str_ac_name"), (int) r.n("str_disp_index"), r.n("str_opening_bal"),
                    r.date("str_opening_bal_date"), counter, id(r.s("login_id")), id);
            exec("DELETE FROM account_paymode WHERE AccountId = ?", id);
        }
        exec("UPDATE counter SET AccountId = ? WHERE CounterId = ?", id, counter);
        for (String mode : r.list("paymodes")) {
            exec("MERGE INTO account_paymode (AccountId, PayModeId) KEY (AccountId, PayModeId) VALUES (?, ?)",
                    id, mode.split("=@#=")[0].trim());
        }
        return json("ans", 1);
    }

    // ---- expense categories and sub-categories ----

    private static void categories() {
        String cats = "SELECT CategoryId, CategoryName FROM expense_category WHERE hotel_id = ? AND active = 1"
                + " ORDER BY CategoryName";
        Backend.on("get_all_cat_exp", r -> result(cats, r.s("hotel_id")));
        Backend.on("get_cats_for_sel", r -> result(cats, r.s("hotel_id")));
        Backend.on("cat_exp_auto", r -> result("SELECT CategoryName AS Name FROM expense_category"
                + " WHERE hotel_id = ? AND active = 1 AND CategoryName LIKE ? ORDER BY CategoryName",
                r.s("hotel_id"), like(r.s("name"))));
        // table_id 0 adds a category, another id renames that one
        Backend.on("save_cat_exp", r -> {
            String id = r.s("table_id").isEmpty() ? "0" : r.s("table_id");
            if (!value("SELECT CategoryId FROM expense_category WHERE hotel_id = ? AND CategoryName = ?"
                    + " AND CategoryId <> ?", r.s("hotel_id"), r.s("table_name"), id).isEmpty()) {
                return response("X");
            }
            if (id.equals("0")) {
                insert("INSERT INTO expense_category (hotel_id, CategoryName, CreatedBy) VALUES (?, ?, ?)",
                        r.s("hotel_id"), r.s("table_name"), id(r.s("user_id")));
            } else {
                exec("UPDATE expense_category SET CategoryName = ? WHERE CategoryId = ?", r.s("table_name"), id);
            }
            return response("1");
        });

        Backend.on("get_subcates_from_cat", r -> result("SELECT SubCategoryId, SubCategoryName FROM expense_sub_category"
                + " WHERE CategoryId = ? AND active = 1 ORDER BY SubCategoryName", r.s("cat_id")));
        Backend.on("subcat_exp_auto", r -> result("SELECT SubCategoryName AS Name FROM expense_sub_category"
                + " WHERE hotel_id = ? AND active = 1 AND SubCategoryName LIKE ? ORDER BY SubCategoryName",
                r.s("hotel_id"), like(r.s("name"))));
        // a sub-category under cat_id; table_id, when given and not 0, renames that one
        Backend.on("save_subcat_exp", r -> {
            String id = r.s("table_id").isEmpty() ? "0" : r.s("table_id");
            if (id(r.s("cat_id")) == null || !value("SELECT SubCategoryId FROM expense_sub_category"
                    + " WHERE CategoryId = ? AND SubCategoryName = ? AND SubCategoryId <> ?",
                    r.s("cat_id"), r.s("table_name"), id).isEmpty()) {
                return response("X");
            }
            if (id.equals("0")) {
                insert("INSERT INTO expense_sub_category (hotel_id, CategoryId, SubCategoryName, CreatedBy)"
                        + " VALUES (?, ?, ?, ?)", r.s("hotel_id"), r.s("cat_id"), r.s("table_name"), id(r.s("user_id")));
            } else {
                exec("UPDATE expense_sub_category SET SubCategoryName = ? WHERE SubCategoryId = ?", r.s("table_name"), id);
            }
            return response("1");
        });
    }

    private static JSONObject response(String value) throws Exception {
        return json("result", new JSONArray().put(json("response", value)));
    }

    // ---- parties: one ledger table; ledger_type 1 supplier, 2 customer, 3 employee, 4 other ----

    /** Form fields of the ledger forms and the columns they fill. */
    private static final String[][] LEDGER_FIELDS = {
        {"ledger_name", "LedgerName"}, {"contact_num", "MobileNo"}, {"country", "Country"}, {"state", "State"},
        {"city", "City"}, {"addressline1", "Address_line1"}, {"addressline2", "Address_line2"}, {"cemail", "EmailId"},
        {"GSTno", "GSTNo"}, {"OPening_bal", "Opning_Balance_Amount"}, {"prefix", "LedgerPrefix"},
        {"CountryCode", "CountryCode"}, {"Bank_AccountNo", "Bank_AccountNo"}, {"Bank_Name", "Bank_Name"},
        {"IFSC_Code", "IFSC_Code"}, {"Opning_Balance_Date", "Opning_Balance_Date"}, {"str_cr_dr", "Opning_Credit_Debit"},
        {"BirthDate", "BirthDate"}, {"AnniversaryDate", "AnniversaryDate"}, {"Bank_AccountType", "Bank_AccountType"},
        {"ContactPerson_Prefix", "ContactPerson_Prefix"}, {"ContactPerson_Name", "ContactPerson_Name"},
        {"ContactPerson_Mobile", "ContactPerson_Mobile"}, {"ContactPerson_Designation", "ContactPerson_Designation"},
        {"str_cat_id", "SupplierCategoryId"}, {"str_sub_cat_id", "SupplierSubCategoryId"},
        {"str_designation_id", "DesignationId"}, {"str_salary", "Salary"}, {"str_cat_id_adv", "SalaryAdvanceCatId"},
        {"str_sub_cat_id_adv", "SalaryAdvanceSubCatId"}, {"counter_id", "counter_id"}, {"adharno", "Aadhar_No"},
        {"PANNo", "PAN_No"}, {"PF_AccountNo", "PF_AccountNo"},
    };

    private static void parties() {
        Backend.on("get_all_ledger_types", r -> result("SELECT TypeId, Name FROM ledger_type ORDER BY TypeId"));
        Backend.on("get_all_desig_spn", r -> result("SELECT DesignationId, Name FROM designation ORDER BY DesignationId"));

        // the lists of the ledger screens: all, deleted, delete or restore
        Backend.on("get_all_cust_exp", r -> parties(r.s("hotel_id"), "2", 1));
        Backend.on("get_deleted_cust_exp", r -> parties(value("SELECT hotel_id FROM users WHERE Userid = ?",
                r.s("user_id")), "2", 0));
        Backend.on("delete_or_active_cust_exp", r -> json("success",
                exec("UPDATE ledger SET active = ? WHERE LedgerId = ?", active(r), r.s("user_id"))));
        String[][] lists = {{"supplier_exp", "1"}, {"emp_exp", "3"}, {"ledgers", "4"}};
        for (String[] kind : lists) {
            Backend.on("get_all_" + kind[0], r -> parties(r.s("hotel_id"), kind[1], 1));
            Backend.on("get_deleted_" + kind[0], r -> parties(r.s("hotel_id"), kind[1], 0));
            Backend.on("delete_or_active_" + kind[0], r -> json("success",
                    exec("UPDATE ledger SET active = ? WHERE LedgerId = ?", active(r), r.s("ledger_id"))));
        }

        // the pickers
        Backend.on("search_supplier", r -> search(r, "1", ""));
        Backend.on("search_cust_exp", r -> search(r, "2", ""));
        Backend.on("search_emp_exp", r -> search(r, "3", ", l.Salary"));
        Backend.on("search_ledger", r -> search(r, "", ", t.Name AS LedgerType"));

        // name hints of the forms
        String names = "SELECT LedgerName FROM ledger WHERE hotel_id = ? AND LedgerName LIKE ?"
                + " AND (? = '' OR ledger_type = ?) ORDER BY LedgerName";
        String[][] autos = {{"supplier_name_auto", "1"}, {"cust_exp_name_auto", "2"}, {"emp_exp_name_auto", "3"},
            {"ledger_name_auto", ""}};
        for (String[] auto : autos) {
            Backend.on(auto[0], r -> result(names, r.s("hotel_id"), like(r.s("LedgerName")), auto[1], auto[1]));
        }

        // create and modify
        Backend.on("save_supplier_master", r -> saveParty(r, "1", null));
        Backend.on("save_cust_exp_master", r -> saveParty(r, "2", null));
        Backend.on("save_emp_master", r -> saveParty(r, "3", null));
        Backend.on("save_ledger", r -> saveParty(r, r.s("ledger_type"), null));
        Backend.on("modify_cust_exp_master2", r -> saveParty(r, "2", r.s("supplierid")));
        Backend.on("modify_emp_master", r -> saveParty(r, "3", r.s("supplierid")));
        // the store-side form (modify_supplier) sends no id: it names the supplier
        Backend.on("modify_supplier_master", r -> saveParty(r, "1", !r.s("supplierid").isEmpty() ? r.s("supplierid")
                : value("SELECT LedgerId FROM ledger WHERE hotel_id = ? AND ledger_type = 1 AND LedgerName = ?",
                        r.s("hotel_id"), r.s("ledger_name"))));
        // the employee master sends its credit/debit choice as "Cr"/"Dr" text
        Backend.on("modify_employee", r -> {
            r.p.put("str_cr_dr", r.s("Opning_Credit_Debit").equalsIgnoreCase("Dr") ? "0" : "1");
            return saveParty(r, "3", r.s("LedgerId"));
        });

        // details of one party under every name the forms read
        Backend.on("get_supplier_details", r -> party(r.s("supplier_id").isEmpty() ? r.s("user_id") : r.s("supplier_id")));
        Backend.on("get_cust_exp_details2", r -> party(r.s("supplier_id")));
        Backend.on("get_emp_exp_details", r -> party(r.s("supplier_id")));
        Backend.on("get_employee_details", r -> party(r.s("user_id")));
        Backend.on("get_prefix", r -> result("SELECT LedgerPrefix FROM ledger WHERE LedgerId = ?", r.s("menu_id")));
    }

    private static JSONObject parties(String hotel, String type, int active) throws Exception {
        return result("SELECT LedgerId, LedgerName FROM ledger WHERE hotel_id = ? AND ledger_type = ? AND active = ?"
                + " ORDER BY LedgerName", hotel, type, active);
    }

    /** Active parties of a type ("" any) whose name holds the search text. */
    private static JSONObject search(Backend.Req r, String type, String extra) throws Exception {
        return result("SELECT l.LedgerId, l.LedgerName" + extra + " FROM ledger l"
                + " JOIN ledger_type t ON t.TypeId = l.ledger_type WHERE l.hotel_id = ? AND l.active = 1"
                + " AND (? = '' OR l.ledger_type = ?) AND l.LedgerName LIKE ? ORDER BY l.LedgerName",
                r.s("hotel_id"), type, type, like(r.s("search_param")));
    }

    /** One party with its category, designation and counter names; SQL NULL answered as "". */
    private static JSONObject party(String id) throws Exception {
        JSONArray rows = rows("SELECT l.*, l.hotel_id AS HotelID, l.Opning_Credit_Debit AS OpeningBalanceCrDr,"
                + " c.CategoryName AS SupplierCategoryName, s.SubCategoryName AS SupplierSubCategoryName,"
                + " d.Name AS Designation, ac.CategoryName AS SalaryAdvanceCatName,"
                + " asub.SubCategoryName AS SalaryAdvanceSubCatName, k.CounterName FROM ledger l"
                + " LEFT JOIN expense_category c ON c.CategoryId = l.SupplierCategoryId"
                + " LEFT JOIN expense_sub_category s ON s.SubCategoryId = l.SupplierSubCategoryId"
                + " LEFT JOIN designation d ON d.DesignationId = l.DesignationId"
                + " LEFT JOIN expense_category ac ON ac.CategoryId = l.SalaryAdvanceCatId"
                + " LEFT JOIN expense_sub_category asub ON asub.SubCategoryId = l.SalaryAdvanceSubCatId"
                + " LEFT JOIN counter k ON k.CounterId = l.counter_id WHERE l.LedgerId = ?", id);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (row.isNull(key)) {
                    row.put(key, "");
                }
            }
        }
        return json("result", rows);
    }

    /**
     * Creates (id null) or modifies a party of the type from the fields its form sent: success 1; 0 when another
     * party of the type has the name; 2 when another customer has the mobile number.
     */
    private static JSONObject saveParty(Backend.Req r, String type, String id) throws Exception {
        String hotel = r.s("hotel_id");
        if (id != null && id(id) == null) {
            return json("success", 0);
        }
        String other = id == null ? "0" : id;
        if (r.s("ledger_name").isEmpty() || !value("SELECT LedgerId FROM ledger WHERE hotel_id = ? AND ledger_type = ?"
                + " AND LedgerName = ? AND LedgerId <> ?", hotel, type, r.s("ledger_name"), other).isEmpty()) {
            return json("success", 0);
        }
        if (type.equals("2") && !r.s("contact_num").isEmpty() && !value("SELECT LedgerId FROM ledger"
                + " WHERE hotel_id = ? AND ledger_type = 2 AND MobileNo = ? AND LedgerId <> ?",
                hotel, r.s("contact_num"), other).isEmpty()) {
            return json("success", 2);
        }
        if (id == null) {
            id = String.valueOf(insert("INSERT INTO ledger (hotel_id, ledger_type, CreatedBy) VALUES (?, ?, ?)",
                    hotel, type, id(r.s("user_id"))));
        } else {
            exec("UPDATE ledger SET ModifiedBy = ?, ModifiedDate = CURRENT_TIMESTAMP WHERE LedgerId = ?",
                    id(r.s("user_id")), id);
        }
        for (String[] field : LEDGER_FIELDS) {
            if (r.p.containsKey(field[0])) {
                exec("UPDATE ledger SET " + field[1] + " = ? WHERE LedgerId = ?", ledgerValue(r, field), id);
            }
        }
        return json("success", 1);
    }

    private static Object ledgerValue(Backend.Req r, String[] field) {
        String column = field[1];
        if (column.endsWith("Date")) {
            return r.s(field[0]).matches("\\d{1,2}-\\d{1,2}-\\d{4}") ? r.date(field[0]) : null;
        }
        if ((column.endsWith("Id") && !column.equals("EmailId")) || column.equals("counter_id")) {
            return id(r.s(field[0]));
        }
        if (column.equals("Salary") || column.equals("Opning_Balance_Amount")) {
            return r.n(field[0]);
        }
        return r.s(field[0]);
    }

    // ---- vouchers ----

    private static void vouchers() {
        // receipt: money in from a party, with the discount and TDS it is allowed
        Backend.on("save_inward", r -> {
            Voucher v = new Voucher(r, "inward", r.s("str_ledger_id"), r.s("str_ac_id"), r.n("str_amount"));
            v.set("Discount = ?, Tds = ?", r.n("str_discount"), r.n("str_tds"));
            v.leg("account", v.account, v.amount, 0);
            v.leg("discount", null, r.n("str_discount"), 0);
            v.leg("tds", null, r.n("str_tds"), 0);
            v.leg("ledger", v.account, 0, v.amount + r.n("str_discount") + r.n("str_tds"));
            return json("ans", 1);
        });
        // payment: money out to a party, less the discount and TDS it gives
        Backend.on("save_payment", r -> {
            Voucher v = new Voucher(r, "payment", r.s("str_ledger_id"), r.s("str_ac_id"), r.n("str_amount"));
            v.set("Discount = ?, Tds = ?", r.n("str_discount"), r.n("str_tds"));
            v.leg("ledger", v.account, v.amount + r.n("str_discount") + r.n("str_tds"), 0);
            v.leg("account", v.account, 0, v.amount);
            v.leg("discount", null, 0, r.n("str_discount"));
            v.leg("tds", null, 0, r.n("str_tds"));
            return json("ans", 1);
        });
        Backend.on("save_ac_transfer", r -> {
            Voucher v = new Voucher(r, "ac_transfer", "", r.s("str_from_ac_id"), r.n("str_amount"));
            v.set("ToAccountId = ?, RefNo = ?", id(r.s("str_to_ac_id")), r.s("str_ref_no"));
            v.leg("account", id(r.s("str_to_ac_id")), v.amount, 0);
            v.leg("account", v.account, 0, v.amount);
            return json("ans", 1);
        });
        // salary: the month's salary falls due to the employee (an expense), less other cuttings; the paid part
        // leaves the account
        Backend.on("save_emp_sal", r -> {
            Voucher v = new Voucher(r, "emp_sal", r.s("str_supp_id"), r.s("str_ac_id"), r.n("str_paid_amt"));
            v.category(r.s("str_cat_id"), r.s("str_sub_cat_id"));
            exec("INSERT INTO salary_detail (VoucherId, SalaryMonth, PresentDays, BasicSalary, PresentAmount, OtAmount,"
                    + " Bonus, TotalSalary, AdvanceThisMonth, PrevOutstanding, CarryForward, LoanCuttings,"
                    + " AdvanceCuttings, OtherCuttings, TotalPayable, BalanceCarryForward)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", v.id, r.s("str_sal_month"),
                    r.n("str_present_days"), r.n("str_basic_sal"), r.n("str_present_amt"), r.n("str_ot_amt"),
                    r.n("str_bonus"), r.n("str_tot_sal"), r.n("str_sal_adv_this_month"), r.n("str_prev_outstanding"),
                    r.n("str_carry_fwd_amt"), r.n("str_loan_cuttings"), r.n("str_adv_cuttings"),
                    r.n("str_other_cuttings"), r.n("str_tot_payable"), r.n("str_bal_carry_fwd"));
            v.leg("expense", null, r.n("str_tot_sal"), 0);
            v.leg("ledger", null, 0, r.n("str_tot_sal"));
            v.leg("ledger", null, r.n("str_other_cuttings"), 0);
            v.leg("income", null, 0, r.n("str_other_cuttings"));
            v.leg("ledger", v.account, v.amount, 0);
            v.leg("account", v.account, 0, v.amount);
            return json("ans", 1);
        });
        Backend.on("save_emp_adv", r -> {
            Voucher v = new Voucher(r, "emp_adv", r.s("str_supp_id"), r.s("str_ac_id"), r.n("str_amount"));
            v.leg("ledger", v.account, v.amount, 0);
            v.leg("account", v.account, 0, v.amount);
            return json("ans", 1);
        });
        // expense: a party's bill booked under an expense category; the part paid now leaves the account
        Backend.on("save_expense", r -> {
            Voucher v = new Voucher(r, "expense", r.s("str_supp_id"), r.s("str_ac_id"), r.n("str_inv_amt"));
            v.category(r.s("str_cat_id"), r.s("str_sub_cat_id"));
            v.set("InvoiceNo = ?, Discount = ?, Tax = ?, InvoiceAmount = ?, PaidAmount = ?", r.s("str_supp_inv_no"),
                    r.n("str_discount"), r.n("str_tax_amt"), r.n("str_inv_amt"), r.n("str_paid_amt"));
            v.leg("expense", null, v.amount, 0);
            v.leg("ledger", null, 0, v.amount);
            v.leg("ledger", v.account, r.n("str_paid_amt"), 0);
            v.leg("account", v.account, 0, r.n("str_paid_amt"));
            return json("ans", 1);
        });
        // other sale: a sale to a party, received into the account at once
        Backend.on("save_other_sale", r -> {
            Voucher v = new Voucher(r, "other_sale", r.s("str_ledger_id"), r.s("str_ac_id"), r.n("str_amount"));
            v.leg("ledger", null, v.amount, 0);
            v.leg("income", null, 0, v.amount);
            v.leg("account", v.account, v.amount, 0);
            v.leg("ledger", v.account, 0, v.amount);
            return json("ans", 1);
        });
        // journal: the party's balance debited or credited against the journal
        Backend.on("save_journal_vo", r -> {
            Voucher v = new Voucher(r, "jv", r.s("str_ledger_id"), "", r.n("str_amount"));
            boolean dr = r.s("str_dr_cr").equals("Dr");
            v.set("DrCr = ?", dr ? "Dr" : "Cr");
            v.leg("ledger", null, dr ? v.amount : 0, dr ? 0 : v.amount);
            v.leg("journal", null, dr ? 0 : v.amount, dr ? v.amount : 0);
            return json("ans", 1);
        });

        // the voucher lists: by date range (and account), deleted, delete or restore with their legs
        String list = "SELECT v.VoucherId, v.VoucherNo, COALESCE(l.LedgerName, '') AS LedgerName,"
                + " COALESCE(a.AccountName, '') AS AccountName, COALESCE(t.AccountName, '') AS ToAccountName,"
                + " COALESCE(p.PayName, '') AS PayName, v.VoucherDate AS Date, v.Amount, v.Note, v.RefNo, v.DrCr,"
                + " v.InvoiceNo, v.PaidAmount, COALESCE(c.CategoryName, '') AS CategoryName,"
                + " COALESCE(s.SalaryMonth, '') AS SalaryMonth FROM voucher v"
                + " LEFT JOIN ledger l ON l.LedgerId = v.LedgerId LEFT JOIN account a ON a.AccountId = v.AccountId"
                + " LEFT JOIN account t ON t.AccountId = v.ToAccountId LEFT JOIN paymode p ON p.Modeid = v.PayModeId"
                + " LEFT JOIN expense_category c ON c.CategoryId = v.CategoryId"
                + " LEFT JOIN salary_detail s ON s.VoucherId = v.VoucherId WHERE v.VoucherType = ?";
        for (String type : new String[] {"inward", "payment", "ac_transfer", "emp_sal", "emp_adv", "expense",
                "other_sale", "jv"}) {
            Backend.on("get_all_" + type, r -> result(list + " AND v.hotel_id = ? AND v.active = 1"
                    + " AND v.VoucherDate BETWEEN ? AND ? AND (? IN ('', '0') OR ? IN (v.AccountId, v.ToAccountId))"
                    + " ORDER BY v.VoucherDate, v.VoucherNo", type, r.s("hotelid"), r.date("fromdate"),
                    r.date("todate"), r.s("account_id"), id(r.s("account_id"))));
            Backend.on("get_deleted_" + type, r -> result(list + " AND v.hotel_id = ? AND v.active = 0"
                    + " ORDER BY v.VoucherDate, v.VoucherNo", type, r.s("hotel_id")));
            Backend.on("delete_or_active_" + type, r -> {
                exec("UPDATE account_entry SET active = ? WHERE VoucherType = ? AND VoucherId = ?",
                        active(r), type, r.s("vo_id"));
                return json("success", exec("UPDATE voucher SET active = ? WHERE VoucherType = ? AND VoucherId = ?",
                        active(r), type, r.s("vo_id")));
            });
        }

        // balances of a party: what it owes us (receipt) and what we owe it (payment)
        Backend.on("get_ac_bal", r -> result("SELECT " + LEDGER_BALANCE + " AS OutstandingAmount FROM ledger l"
                + " WHERE l.LedgerId = ?", r.s("cust_id")));
        Backend.on("get_outstanding2", r -> result("SELECT -" + LEDGER_BALANCE + " AS OutstandingAmount FROM ledger l"
                + " WHERE l.LedgerId = ?", r.s("supp_id")));
        // an employee: what we owe, this month's advances, the last salary and its carried-forward balance, and the
        // salary category
        Backend.on("get_outstanding", r -> {
            JSONObject row = one("SELECT -" + LEDGER_BALANCE + " AS OutstandingAmount,"
                    + " COALESCE((SELECT SUM(v.Amount) FROM voucher v WHERE v.LedgerId = l.LedgerId AND v.active = 1"
                    + " AND v.VoucherType = 'emp_adv' AND YEAR(v.VoucherDate) = YEAR(CURRENT_DATE)"
                    + " AND MONTH(v.VoucherDate) = MONTH(CURRENT_DATE)), 0) AS CurrMonthAdv FROM ledger l"
                    + " WHERE l.LedgerId = ?", r.s("supp_id"));
            JSONObject last = one("SELECT v.VoucherDate AS SalaryDate, s.SalaryMonth, s.BalanceCarryForward"
                    + " FROM voucher v JOIN salary_detail s ON s.VoucherId = v.VoucherId WHERE v.LedgerId = ?"
                    + " AND v.active = 1 ORDER BY v.VoucherDate DESC, v.VoucherId DESC LIMIT 1", r.s("supp_id"));
            JSONArray result = new JSONArray();
            if (row != null) {
                row.put("SalaryDate", last == null ? "" : last.get("SalaryDate"));
                row.put("SalaryMonth", last == null ? "" : last.get("SalaryMonth"));
                row.put("BalanceCarryForward", last == null ? "0" : last.get("BalanceCarryForward"));
                result.put(row);
            }
            return json("result", result, "result2", rows("SELECT l.SupplierCategoryId, l.SupplierSubCategoryId,"
                    + " c.CategoryName AS Category, s.SubCategoryName AS SubCategory FROM ledger l"
                    + " JOIN expense_category c ON c.CategoryId = l.SupplierCategoryId"
                    + " JOIN expense_sub_category s ON s.SubCategoryId = l.SupplierSubCategoryId"
                    + " WHERE l.LedgerId = ?", r.s("supp_id")));
        });
    }

    /** A voucher being saved: its header row, and the legs it writes into the ledger of account entries. */
    private static final class Voucher {
        final Backend.Req r;
        final String type;
        final long id;
        final long no;
        final Long ledger;
        final Long account;
        final double amount;
        Long category;
        Long subCategory;

        Voucher(Backend.Req r, String type, String ledger, String account, double amount) throws Exception {
            this.r = r;
            this.type = type;
            this.ledger = id(ledger);
            this.account = id(account);
            this.amount = amount;
            no = Long.parseLong(value("SELECT COALESCE(MAX(VoucherNo), 0) + 1 FROM voucher"
                    + " WHERE hotel_id = ? AND VoucherType = ?", r.s("hotel_id"), type));
            id = insert("INSERT INTO voucher (hotel_id, VoucherType, VoucherNo, VoucherDate, LedgerId, AccountId,"
                    + " PayModeId, Amount, Note, CreatedBy) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", r.s("hotel_id"),
                    type, no, r.date("str_date"), this.ledger, this.account, id(r.s("str_paymode_id")), amount,
                    r.s("str_note"), id(r.s("login_id")));
        }

        void set(String columns, Object... values) throws Exception {
            Object[] args = java.util.Arrays.copyOf(values, values.length + 1);
            args[values.length] = id;
            exec("UPDATE voucher SET " + columns + " WHERE VoucherId = ?", args);
        }

        void category(String cat, String sub) throws Exception {
            category = id(cat);
            subCategory = id(sub);
            set("CategoryId = ?, SubCategoryId = ?", category, subCategory);
        }

        /** One leg: its head, the money account it names (or null), Dr and Cr; nothing when both are 0. */
        void leg(String head, Long account, double dr, double cr) throws Exception {
            if (dr != 0 || cr != 0) {
                entry(r.s("hotel_id"), r.date("str_date"), type, id, no, head, account, ledger,
                        id(r.s("str_paymode_id")), category, subCategory, dr, cr, r.s("str_note"), id(r.s("login_id")));
            }
        }
    }

    /**
     * Writes one leg into the ledger of account entries (see schema.sql): the hotel, date, the document (type,
     * id, number), its head ('account', 'ledger', 'expense', 'income', 'sale', ...), the money account, the
     * party, pay mode and expense category it names (each may be null), Dr, Cr, a note and the user.
     */
    static void entry(Object hotelId, java.sql.Date date, String type, long voucherId, long voucherNo, String head,
                      Object accountId, Object ledgerId, Object payModeId, Object categoryId, Object subCategoryId,
                      double dr, double cr, String note, Object userId) throws Exception {
        exec("INSERT INTO account_entry (hotel_id, EntryDate, VoucherType, VoucherId, VoucherNo, Head, AccountId,"
                + " LedgerId, PayModeId, CategoryId, SubCategoryId, Dr, Cr, Note, CreatedBy)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", hotelId, date, type, voucherId, voucherNo,
                head, accountId, ledgerId, payModeId, categoryId, subCategoryId, dr, cr, note, userId);
    }

    // ---- helpers ----

    /** An id parameter as a number, null when empty or not a number. */
    static Long id(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static int active(Backend.Req r) {
        return r.s("action").equals("delete") ? 0 : 1;
    }

    private static String like(String text) {
        return "%" + text + "%";
    }
}
