/*
 * Robolectric tests drive the finance voucher screens (receipt, payment, account transfer, salary,
 * expense, other sale, journal and employee advance) from home's voucher lists, through the party,
 * account and pay-mode pickers, to saving. Each test then checks the reloaded list and the
 * account_entry postings in the backend database. Most tests seed accounts and parties through
 * Finance, open a form with list, follow every started Intent into the next activity with next,
 * fill fields, and pass the form to saveAndList, which checks the save and hands back the reloaded
 * table. balance reads the net Dr − Cr of the active entries for one account or ledger, so each
 * assertion states one voucher's net posting. The last tests cover a delete that fails and a
 * delete followed by a restore.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.Finance.next;
import static com.rn.countryliqurenew.Finance.rows;
import static com.rn.countryliqurenew.Finance.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class VouchersTest extends JobTestBase {

    @Test
    public void aReceiptFromACustomerIsSavedListedAndLowersWhatTheCustomerOwes() throws Exception {
        // Cash starts at 1000 and Bank at 0, and Ravi Traders (ledger 5) starts with 500
        // outstanding.
        Finance.account(1, "Cash", 1000);
        Finance.account(2, "Bank", 0);
        Finance.party(5, 2, "Ravi Traders", 500);
        home screen = openHome("inward");
        // The receipt list's New button is btn_new_paymode, not the btn_new_voucher that list
        // taps, so this test opens the form itself.
        Finance.shown(screen).getView().findViewById(R.id.btn_new_paymode).performClick();
        inward form = next(screen, inward.class);
        // The form opens on Cash, whose balance shows as 1000.00.
        waitFor("the account's balance", () -> text(form, R.id.txt_curr_bal).equals("1000.00"));

        click(form, R.id.lay_add_supp);
        search_cust_exp picker = next(form, search_cust_exp.class);
        TableLayout customers = picker.findViewById(R.id.tbl_cust);
        waitFor("the customers", () -> rows(customers).contains("Ravi Traders"));
        Finance.tapRow(customers, "Ravi Traders");
        waitFor("the customer's outstanding", () -> text(form, R.id.txt_outstading).equals("500.00"));
        // Switching to Bank must also move the pay mode to Bank mode.
        switchAccount(form, "Bank mode");

        type(form, R.id.et_amount, "200");
        // A 200 receipt with 10 discount clears 210 of the 500: the ledger query adds the opening
        // 500 to every ledger entry and expects 290.00, while the account entries add 200 to Bank,
        // so 1000 + 200 = 1200.00 in a query whose 1000 is Cash's opening.
        type(form, R.id.et_discount, "10");
        click(form, R.id.btn_save);
        Intent back = Finance.started(form);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("inward", back.getStringExtra("frg_flag"));

        home list = Robolectric.buildActivity(home.class, back).setup().get();
        // This list keeps its vouchers in tbl_paymodes and fills only after btn_load is tapped,
        // which is why it does not go through saveAndList.
        TableLayout vouchers = Finance.shown(list).getView().findViewById(R.id.tbl_paymodes);
        Finance.shown(list).getView().findViewById(R.id.btn_load).performClick();
        waitFor("the receipt listed", () -> rows(vouchers).contains("Ravi Traders"));
        // The expected row carries the party, account, amount and pay mode as rows joins them with
        // "|".
        assertTrue(rows(vouchers), rows(vouchers).contains("1|Ravi Traders|Bank|200.00|Bank mode|"));
        assertEquals("290.00", Backend.value("SELECT 500 + SUM(Dr - Cr) FROM account_entry WHERE Head = 'ledger'"));
        assertEquals("1200.00", Backend.value("SELECT 1000 + SUM(Dr - Cr) FROM account_entry WHERE Head = 'account'"));
    }

    @Test
    public void aReceiptDeleteThatFailsIsNotReportedAsDone() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.party(5, 2, "Ravi Traders", 0);
        // Only the voucher row is seeded, with no account_entry rows, so the delete request itself
        // is the only thing exercised.
        Backend.exec("INSERT INTO voucher (VoucherId, hotel_id, VoucherType, VoucherNo, VoucherDate, LedgerId, AccountId,"
                + " PayModeId, Amount) VALUES (1, 1, 'inward', 1, CURRENT_DATE, 5, 1, 1, 200)");
        home screen = openHome("inward");
        View list = Finance.shown(screen).getView();
        TableLayout vouchers = list.findViewById(R.id.tbl_paymodes);
        list.findViewById(R.id.btn_load).performClick();
        waitFor("the receipt", () -> rows(vouchers).contains("Ravi Traders"));
        // The first image in the row brings up the delete confirmation; its android.R.id.button2
        // is the button that goes ahead.
        Finance.tapImage(vouchers, "Ravi Traders", 0);
        // The server address is saved so it can be put back once the failure toast has shown.
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the delete fails
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor("the failure", () -> "Unable to delete, please try again".equals(ShadowToast.getTextOfLatestToast()));
        splash.ip_address = address;
        // The success toast must never have been shown, not merely be absent as the latest one.
        assertFalse(ShadowToast.showedToast("Deleted Successfully"));
    }

    /** Opens home at the voucher list of the flag and taps its New button. */
    private static home list(String flag) throws Exception {
        home screen = openHome(flag);
        Finance.shown(screen).getView().findViewById(R.id.btn_new_voucher).performClick();
        return screen;
    }

    /** Saves the voucher form and answers the rows of the list home comes back to. */
    private static TableLayout saveAndList(Activity form, String flag, String row) throws Exception {
        click(form, R.id.btn_save);
        // The form must start home at once with the flag it was opened for, and the toast must
        // already be showing; home is rebuilt from that Intent, and the wait lasts until the
        // expected row is in tbl_vouchers.
        Intent back = Finance.started(form);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(flag, back.getStringExtra("frg_flag"));
        home list = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout vouchers = Finance.shown(list).getView().findViewById(R.id.tbl_vouchers);
        waitFor(row + " listed", () -> rows(vouchers).contains(row));
        return vouchers;
    }

    /**
     * Sums Dr − Cr over active entries of one head; the id column is AccountId for "account" and
     * LedgerId for any other head, and both head and id go in as bound parameters.
     */
    static String balance(String head, int id) throws Exception {
        return Backend.value("SELECT SUM(Dr - Cr) FROM account_entry WHERE active = 1 AND Head = ? AND "
                + (head.equals("account") ? "AccountId" : "LedgerId") + " = ?", head, id);
    }

    @Test
    public void aPaymentToASupplierIsSavedListedWithItsTotal() throws Exception {
        Finance.account(1, "Cash", 1000);
        // Fresh Farms opens with 800, which the form shows as outstanding once the supplier is
        // picked.
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, Opning_Balance_Amount, Opning_Credit_Debit)"
                + " VALUES (5, 1, 1, 'Fresh Farms', 800, '1')");
        home screen = list("payment");
        payment form = next(screen, payment.class);
        click(form, R.id.lay_add_supp);
        search_supplier picker = next(form, search_supplier.class);
        TableLayout suppliers = picker.findViewById(R.id.tbl_cust);
        waitFor("the suppliers", () -> rows(suppliers).contains("Fresh Farms"));
        Finance.tapRow(suppliers, "Fresh Farms");
        waitFor("what is owed to the supplier", () -> text(form, R.id.txt_outstading).equals("800.00"));
        // The pay-mode adapter has to be in place before amounts are typed, so the save has a pay
        // mode to use.
        waitFor("the pay modes", () -> ((android.widget.Spinner) form.findViewById(R.id.spn_paymode)).getAdapter() != null);
        type(form, R.id.et_amount, "300");
        // Paying 300 with 20 TDS takes 300 out of Cash (−300.00) and debits the supplier's ledger
        // by 320; the list's TOTAL row counts only the 300.
        type(form, R.id.et_tds, "20");
        TableLayout vouchers = saveAndList(form, "payment", "1|1|Fresh Farms|Cash|300.00|Cash mode|");
        assertTrue(rows(vouchers), rows(vouchers).contains("TOTAL:|300.00|"));
        assertEquals("-300.00", balance("account", 1));
        assertEquals("320.00", balance("ledger", 5));
    }

    @Test
    public void aTransferMovesMoneyBetweenAccountsAndIsRefusedBeyondTheBalance() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.account(2, "Bank", 0);
        home screen = list("ac_transfer");
        account_transfer form = next(screen, account_transfer.class);
        click(form, R.id.lay_from_ac);
        search_account from = next(form, search_account.class);
        TableLayout accounts = from.findViewById(R.id.tbl_accounts);
        waitFor("the accounts", () -> rows(accounts).contains("Bank"));
        Finance.tapRow(accounts, "Cash");
        // Picking Cash shows its 1000.00 balance, and the to-account picker then lists Bank but
        // leaves Cash out.
        assertEquals("1000.00", text(form, R.id.txt_curr_bal));
        click(form, R.id.lay_to_ac);
        search_account to = next(form, search_account.class);
        TableLayout others = to.findViewById(R.id.tbl_accounts);
        waitFor("the other accounts", () -> rows(others).contains("Bank"));
        assertTrue(!rows(others).contains("Cash"));
        Finance.tapRow(others, "Bank");
        click(form, R.id.lay_paymode);
        search_paymode mode = next(form, search_paymode.class);
        TableLayout modes = mode.findViewById(R.id.tbl_paymodes);
        waitFor("the pay modes", () -> rows(modes).contains("Cash mode"));
        Finance.tapRow(modes, "Cash mode");
        assertEquals("Cash mode", text(form, R.id.txt_paymode));

        type(form, R.id.et_amount, "1500");
        click(form, R.id.btn_save);
        // 1500 is more than Cash's 1000, so the save is refused with a toast and the form stays
        // open for the amount to be retyped.
        assertEquals("Insufficient balance in this account", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_amount, "400");
        saveAndList(form, "ac_transfer", "1|1|Cash|Bank|400.00|Cash mode|");
        // 400 leaves Cash and reaches Bank: −400.00 and 400.00.
        assertEquals("-400.00", balance("account", 1));
        assertEquals("400.00", balance("account", 2));
    }

    @Test
    public void aSalaryIsPaidForTheMonthPickedAndASecondOneForThatMonthIsRefused() throws Exception {
        Finance.account(1, "Cash", 50000);
        Finance.category(1, "Salaries", "Kitchen");
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, Salary, SupplierCategoryId,"
                + " SupplierSubCategoryId) VALUES (9, 1, 3, 'Sunil Pawar', 30000, 1, 1)");
        home screen = list("emp_sal");
        add_emp_sal form = next(screen, add_emp_sal.class);
        // The month wheel counts from 0, so 2 picks March, and March 2024 shows 31 days.
        pickMonth(openMonthPicker(form), 2, 2024);
        assertEquals("March / 2024", text(form, R.id.txt_sal_month));
        assertEquals("31", text(form, R.id.txt_month_days));

        pickEmployee(form, "emp_sal");
        waitFor("the salary category", () -> text(form, R.id.txt_cat_sub_cat).equals("Salaries:Kitchen"));
        assertEquals("30000.00", text(form, R.id.et_basic_sal));
        type(form, R.id.et_present_days, "31");
        // The expected total equals a day rate rounded to two places times days present: 30000 /
        // 31 = 967.74, × 31 = 29999.94.
        assertEquals("29999.94", text(form, R.id.txt_tot_sal));
        type(form, R.id.et_paid_amt, "25000");
        saveAndList(form, "emp_sal", "1|1|Sunil Pawar|March / 2024|25000.00|Cash|Cash mode|");
        // Paying 25000 against 29999.94 leaves the employee's ledger at 25000 − 29999.94 =
        // −4999.94, which the next form shows as the carry forward.
        assertEquals("-4999.94", balance("ledger", 9));

        // A second form for the same month and employee shows March / 2024 as the last salary and
        // refuses the save.
        add_emp_sal again = Robolectric.buildActivity(add_emp_sal.class).setup().get();
        pickMonth(openMonthPicker(again), 2, 2024);
        pickEmployee(again, "emp_sal");
        waitFor("the last salary", () -> text(again, R.id.txt_last_sal_month).equals("March / 2024"));
        assertEquals("4999.94", text(again, R.id.txt_carry_fwd));
        type(again, R.id.et_paid_amt, "100");
        click(again, R.id.btn_save);
        assertEquals("Salary has been already made for this month", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the salary form with March 2024 and Sunil Pawar (30000 a month, Salaries:Kitchen) picked. */
    private static add_emp_sal salaryForm() throws Exception {
        Finance.account(1, "Cash", 50000);
        Finance.category(1, "Salaries", "Kitchen");
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, Salary, SupplierCategoryId,"
                + " SupplierSubCategoryId) VALUES (9, 1, 3, 'Sunil Pawar', 30000, 1, 1)");
        add_emp_sal form = next(list("emp_sal"), add_emp_sal.class);
        pickMonth(openMonthPicker(form), 2, 2024);
        pickEmployee(form, "emp_sal");
        waitFor("the salary category", () -> text(form, R.id.txt_cat_sub_cat).equals("Salaries:Kitchen"));
        return form;
    }

    @Test
    public void aSalaryIsWorkedOutAgainForAnotherMonthPicked() throws Exception {
        add_emp_sal form = salaryForm();
        type(form, R.id.et_present_days, "29");
        // 29 days at 967.74 give 28064.46; February (wheel value 1) has 29 days in 2024, so with
        // 29 days present the total is worked out again as 30000 / 29 = 1034.48, × 29 = 29999.92.
        assertEquals("28064.46", text(form, R.id.txt_tot_sal));
        pickMonth(openMonthPicker(form), 1, 2024);
        assertEquals("29", text(form, R.id.txt_month_days));
        assertEquals("29999.92", text(form, R.id.txt_tot_sal));
    }

    @Test
    public void aSalaryIsWorkedOutWhereTheDecimalSeparatorIsAComma() throws Exception {
        add_emp_sal form = salaryForm();
        java.util.Locale before = java.util.Locale.getDefault();
        // Under Locale.GERMANY the total has to come out with a comma; the old default goes back
        // in finally, so other tests keep their own.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            type(form, R.id.et_present_days, "31");
            assertEquals("29999,94", text(form, R.id.txt_tot_sal));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void aNewCategoryPickedForASalaryNeedsItsOwnSubCategory() throws Exception {
        add_emp_sal form = salaryForm();
        // The Bonus category is added after the form opened; picking Bonus and then cancelling the
        // sub-category dialog must stop the save.
        Finance.category(2, "Bonus", "Festival");
        type(form, R.id.et_present_days, "31");
        type(form, R.id.et_paid_amt, "25000");
        click(form, R.id.txt_cat_sub_cat);
        Finance.tapInDialog("Bonus");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        click(form, R.id.btn_save);
        assertEquals("Please select sub category", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the month box, runs Finance.idle and returns the latest dialog as the month picker.
     */
    private static android.app.Dialog openMonthPicker(Activity form) throws Exception {
        click(form, R.id.lay_month);
        Finance.idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Sets the month-year picker's wheels and confirms. */
    private static void pickMonth(android.app.Dialog dialog, int month, int year) {
        // Takes the first NumberPicker in the dialog's view tree and uses its parent, with the
        // month wheel at child 0 and the year wheel at child 1, then confirms with the positive
        // button.
        android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.widget.NumberPicker) find(dialog.getWindow().getDecorView())).getParent();
        ((android.widget.NumberPicker) wheels.getChildAt(0)).setValue(month);
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(year);
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Finance.idle();
    }

    /**
     * Depth-first search that returns the first NumberPicker under view in child order, or null
     * when there is none.
     */
    private static View find(View view) {
        if (view instanceof android.widget.NumberPicker) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hit = find(((android.view.ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Picks the employee through search_emp_exp, opened from the form's party box. */
    private static void pickEmployee(Activity form, String flag) throws Exception {
        click(form, R.id.lay_add_supp);
        search_emp_exp picker = next(form, search_emp_exp.class);
        TableLayout employees = picker.findViewById(R.id.tbl_cust);
        // The wait for Sunil Pawar to be listed makes sure tapRow runs on a loaded table.
        waitFor("the employees", () -> rows(employees).contains("Sunil Pawar"));
        Finance.tapRow(employees, "Sunil Pawar");
    }

    @Test
    public void anExpenseBillIsBookedUnderItsCategoryAndPartlyPaid() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.category(1, "Repairs", "Plumbing");
        Finance.party(5, 4, "City Plumbers", 0);
        home screen = list("expense");
        add_expense form = next(screen, add_expense.class);
        click(form, R.id.lay_add_supp);
        Finance.idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The party box opens a dialog; its add-ledger entry starts search_ledger, and picking
        // City Plumbers there must fill the name and also close that dialog.
        dialog.findViewById(R.id.txt_add_ledger).performClick();
        search_ledger picker = next(form, search_ledger.class);
        TableLayout ledgers = picker.findViewById(R.id.tbl_cust);
        waitFor("the ledgers", () -> rows(ledgers).contains("City Plumbers"));
        Finance.tapRow(ledgers, "City Plumbers");
        assertEquals("City Plumbers", text(form, R.id.txt_supp_name));
        assertTrue(!dialog.isShowing());

        click(form, R.id.txt_cat_sub_cat);
        // The category and then the sub-category are picked in two dialog taps, and the box shows
        // them joined by " : ".
        Finance.tapInDialog("Repairs");
        Finance.tapInDialog("Plumbing");
        assertEquals("Repairs : Plumbing", text(form, R.id.txt_cat_sub_cat));
        type(form, R.id.et_amount, "1000");
        type(form, R.id.et_discount, "100");
        type(form, R.id.et_tax_amt, "50");
        // Invoice amount = 1000 − 100 discount + 50 tax = 950.00.
        assertEquals("950.00", text(form, R.id.txt_inv_amt));
        // Ticking paid shows the payment section; its pay modes have to load before a paid amount
        // is typed.
        click(form, R.id.chk_paid);
        assertTrue(shown(form.findViewById(R.id.lay_paid)));
        waitFor("the pay modes", () -> ((android.widget.Spinner) form.findViewById(R.id.spn_paymode)).getAdapter() != null);
        // Paying 1200, more than the 950 bill, brings up a confirmation; its negative button
        // leaves the form open, and the amount is changed to 600.
        type(form, R.id.et_paid_amt, "1200");
        click(form, R.id.btn_save);
        Finance.idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        type(form, R.id.et_paid_amt, "600");
        saveAndList(form, "expense", "1|1|City Plumbers|Repairs|950.00|600.00|");
        // The ledger ends at 600 paid − 950 billed = −350.00, the account at −600.00, and the
        // expense head under category 1 is debited the full 950.
        assertEquals("-350.00", balance("ledger", 5));
        assertEquals("-600.00", balance("account", 1));
        assertEquals("950.00", Backend.value("SELECT SUM(Dr) FROM account_entry WHERE Head = 'expense' AND CategoryId = 1"));
    }

    /** Picks the second account after the party, lays the form out and waits for that account's pay mode. */
    private static void switchAccount(Activity form, String payMode) throws Exception {
        android.widget.Spinner payModes = form.findViewById(R.id.spn_paymode);
        // The pay modes must be loaded before the account is changed.
        waitFor("the pay modes", () -> payModes.getAdapter() != null);
        ((android.widget.Spinner) form.findViewById(R.id.spn_account)).setSelection(1);
        StockScreens.frames();
        // StockScreens.frames() is called inside the predicate on every poll, joined with &&, so
        // frames keep running until the pay-mode spinner shows payMode.
        waitFor(payMode, () -> StockScreens.frames() && String.valueOf(payModes.getSelectedItem()).equals(payMode));
    }

    /** Opens the form's ledger dialog, taps the picker item and answers the picker it opens. */
    private static <T extends Activity> T fromDialog(Activity form, int item, Class<T> cls) throws Exception {
        click(form, R.id.lay_add_supp);
        Finance.idle();
        // Taps item by its view id inside the latest dialog, then follows the Intent that tap
        // started.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return next(form, cls);
    }

    @Test
    public void anOtherSaleToACustomerIsReceivedIntoTheAccount() throws Exception {
        Finance.account(1, "Cash", 0);
        Finance.account(2, "Bank", 0);
        Finance.party(5, 2, "Anita Rao", 0);
        home screen = list("other_sale");
        add_other_sale form = next(screen, add_other_sale.class);
        search_cust_exp picker = fromDialog(form, R.id.txt_add_cust, search_cust_exp.class);
        TableLayout customers = picker.findViewById(R.id.tbl_cust);
        waitFor("the customers", () -> rows(customers).contains("Anita Rao"));
        Finance.tapRow(customers, "Anita Rao");
        // Anita Rao starts at 0.00.
        waitFor("the customer's balance", () -> text(form, R.id.txt_outstading).equals("0.00"));
        switchAccount(form, "Bank mode");
        type(form, R.id.et_amount, "250");
        saveAndList(form, "other_sale", "1|1|Anita Rao|Bank|250.00|Bank mode|");
        assertEquals("250.00", balance("account", 2));
        // The 250 goes into Bank (account 2), while the customer's ledger sums to 0.00.
        assertEquals("0.00", balance("ledger", 5));
    }

    @Test
    public void aJournalDebitsTheEmployeePicked() throws Exception {
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (9, 1, 3, 'Sunil Pawar')");
        home screen = list("jv");
        add_journal_vo form = next(screen, add_journal_vo.class);
        search_emp_exp picker = fromDialog(form, R.id.txt_add_emp, search_emp_exp.class);
        TableLayout employees = picker.findViewById(R.id.tbl_cust);
        waitFor("the employees", () -> rows(employees).contains("Sunil Pawar"));
        Finance.tapRow(employees, "Sunil Pawar");
        assertEquals("Sunil Pawar", text(form, R.id.txt_supp_name));
        ((android.widget.Spinner) form.findViewById(R.id.spn_cr_dr)).setSelection(1);
        type(form, R.id.et_amount, "75");
        type(form, R.id.et_note, "canteen");
        saveAndList(form, "jv", "1|1|Sunil Pawar|Dr|75.00|canteen|");
        assertEquals("75.00", balance("ledger", 9));
    }

    @Test
    public void anAdvanceToAnEmployeeShowsAsThisMonthsAdvance() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.account(2, "Bank", 3000);
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (9, 1, 3, 'Sunil Pawar')");
        home screen = list("emp_adv");
        add_emp_adv form = next(screen, add_emp_adv.class);
        pickEmployee(form, "emp_adv");
        // Before any advance the field shows "0" with no decimals.
        waitFor("the employee's advances", () -> text(form, R.id.txt_curr_adv).equals("0"));
        switchAccount(form, "Bank mode");
        type(form, R.id.et_amount, "2000");
        saveAndList(form, "emp_adv", "1|1|Sunil Pawar|Bank|2000.00|Bank mode|");

        add_emp_adv again = Robolectric.buildActivity(add_emp_adv.class).setup().get();
        pickEmployee(again, "emp_adv");
        // A new form for the same employee shows the 2000 as this month's advance and −2000.00
        // outstanding.
        waitFor("this month's advance", () -> text(again, R.id.txt_curr_adv).equals("2000.00"));
        assertEquals("-2000.00", text(again, R.id.txt_outstading));
    }

    @Test
    public void aDeletedVoucherStopsCountingUntilItIsRestored() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.party(5, 1, "Fresh Farms", 0);
        Backend.exec("INSERT INTO voucher (VoucherId, hotel_id, VoucherType, VoucherNo, VoucherDate, LedgerId, AccountId,"
                + " PayModeId, Amount) VALUES (1, 1, 'payment', 1, CURRENT_DATE, 5, 1, 1, 300)");
        // The 300 payment is seeded with both postings: Cr 300 on Cash's account entry and Dr 300
        // on the ledger.
        Backend.exec("INSERT INTO account_entry (hotel_id, EntryDate, VoucherType, VoucherId, VoucherNo, Head, AccountId,"
                + " LedgerId, Dr, Cr) VALUES (1, CURRENT_DATE, 'payment', 1, 1, 'account', 1, 5, 0, 300),"
                + " (1, CURRENT_DATE, 'payment', 1, 1, 'ledger', 1, 5, 300, 0)");
        home screen = openHome("payment");
        View list = Finance.shown(screen).getView();
        TableLayout vouchers = list.findViewById(R.id.tbl_vouchers);
        waitFor("the payment", () -> rows(vouchers).contains("Fresh Farms"));
        // Deleting empties the active list, and afterwards both balances read as empty strings
        // because no active entries remain for either.
        Finance.tapImage(vouchers, "Fresh Farms", 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor("the deletion", () -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the empty list", () -> shown(list.findViewById(R.id.txt_notfound)));
        assertEquals("", balance("account", 1));
        assertEquals("", balance("ledger", 5));

        TableLayout deleted = list.findViewById(R.id.tbl_vouchers_deleted);
        waitFor("the deleted payment", () -> rows(deleted).contains("Fresh Farms"));
        // Restoring from tbl_vouchers_deleted brings the row back into the active list and Cash
        // back to −300.00.
        Finance.tapImage(deleted, "Fresh Farms", 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor("the restore", () -> "Activated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the payment back", () -> rows(vouchers).contains("1|1|Fresh Farms|Cash|300.00|"));
        assertEquals("-300.00", balance("account", 1));
    }
}
