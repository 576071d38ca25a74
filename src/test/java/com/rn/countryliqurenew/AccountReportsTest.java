/*
 * Drives each account report screen against one shared set of books and checks the rendered table
 * line by line. Each case logs in, seeds the books, opens a report and waits for its party
 * spinner. It then picks a party, sets the dates, clicks load and waits for the table to fill. The
 * expected balances trace back to the openings and vouchers in books, so changing books shifts
 * figures across many cases. Several cases also share the report and check the written PDF and the
 * send intent.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.ReportData.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import backend.Backend;

public class AccountReportsTest extends JobTestBase {

    /**
     * Cash (opening 1000) and Bank; a customer Ravi (owes 1000) who paid 100 in February and 600 in March; a
     * supplier Agro (owed 500) paid 250; Cash moved 100 to the bank; an employee Asha, salary 300 due, advance 100 paid;
     * an other ledger Landlord owed 700.
     */
    static void books() throws Exception {
        account(1, "Cash", 1000);
        account(2, "Bank", 0);
        // Going by the reports below, the second argument sets the party kind: 1 supplier, 2
        // customer, 3 employee, 4 other ledger. A negative opening is an amount owed to the party.
        party(5, 2, "Ravi", 1000);
        party(7, 1, "Agro", -500);
        // A supplier with nothing owed. It is left out of the ALL list but still gets a 0.00 row
        // when picked by name.
        party(8, 1, "Best Foods", 0);
        party(9, 3, "Asha", 0);
        party(10, 4, "Landlord", -700);
        // This receipt falls before the default range, so statements count it in their opening
        // balance rather than as a row.
        voucher(1, "inward", "2024-02-20", 5, 1, 100, true);
        voucher(2, "inward", "2024-03-05", 5, 1, 600, true);
        voucher(3, "payment", "2024-03-06", 7, 1, 250, false);
        // A transfer is stored as two legs under one voucher id, one for each account. The cash
        // statement shows it as a single row naming the other account.
        leg(4, "ac_transfer", "2024-03-07", "account", 2, null, 100, 0);
        leg(4, "ac_transfer", "2024-03-07", "account", 1, null, 0, 100);
        // The salary is a ledger leg with no account, so it raises what the employee is due
        // without touching Cash.
        leg(5, "emp_sal", "2024-03-08", "ledger", null, 9, 0, 300);
        voucher(6, "emp_adv", "2024-03-09", 9, 1, 100, false);
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        logIn();
        books();
        T report = Robolectric.buildActivity(screen).setup().get();
        // The party spinner is filled from the server after setup, so load must not pick a party
        // before the adapter exists.
        waitFor("the list to pick from", () -> ((Spinner) report.findViewById(R.id.spn_supp)).getAdapter() != null);
        return report;
    }

    static List<String> load(Activity report, String party) throws Exception {
        // Most cases use this range, which leaves the earliest receipt before its start.
        return load(report, party, "1-3-2024", "31-3-2024");
    }

    /** Picks the party, sets the dates (null: the screen's, today) and loads the report. */
    static List<String> load(Activity report, String party, String from, String to) throws Exception {
        StockReportsTest.select(report.findViewById(R.id.spn_supp), party);
        if (to != null) {
            ((TextView) report.findViewById(R.id.txt_date)).setText(to);
        }
        TextView fromDate = report.findViewById(R.id.txt_date_from);
        // Not every report layout has a from-date field; when there is none, only the to-date is
        // set.
        if (fromDate != null && from != null) {
            fromDate.setText(from);
        }
        click(report, R.id.btn_load);
        TableLayout table = report.findViewById(R.id.tbl_report);
        waitFor("the report", () -> table.getChildCount() > 0);
        return lines(table);
    }

    /** Shares the report as the user does: its PDF is written to external storage and sent through the provider. */
    static void sharesPdf(Activity report, String file) throws Exception {
        Sales.deviceStorage();
        click(report, R.id.btn_share);
        // The started intent is a chooser wrapping the send intent, so the send intent is read
        // from its EXTRA_INTENT extra.
        Intent send = nextStarted(report).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals("content://com.rn.countryliqurenew.provider/external_files/" + file,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        byte[] pdf = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), file).toPath());
        // ISO-8859-1 maps each byte to one char, so the file's first five bytes compare directly
        // with the PDF header.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void aReceiptSavedOnItsScreenShowsInTheCashStatementSharedAsAPdf() throws Exception {
        Finance.account(1, "Cash", 1000);
        Finance.party(5, 2, "Ravi Traders", 500);
        home screen = openHome("inward");
        Finance.shown(screen).getView().findViewById(R.id.btn_new_paymode).performClick();
        inward form = Finance.next(screen, inward.class);
        // The receipt of 200 with a discount of 10 adds only the 200 to Cash, giving 1000 + 200 =
        // 1200 in the statement below.
        waitFor("the account's balance", () -> Finance.text(form, R.id.txt_curr_bal).equals("1000.00"));
        click(form, R.id.lay_add_supp);
        search_cust_exp picker = Finance.next(form, search_cust_exp.class);
        TableLayout customers = picker.findViewById(R.id.tbl_cust);
        waitFor("the customers", () -> Finance.rows(customers).contains("Ravi Traders"));
        Finance.tapRow(customers, "Ravi Traders");
        waitFor("the customer's outstanding", () -> Finance.text(form, R.id.txt_outstading).equals("500.00"));
        type(form, R.id.et_amount, "200");
        type(form, R.id.et_discount, "10");
        click(form, R.id.btn_save);
        Finance.started(form);

        account_statement_rpt report = Robolectric.buildActivity(account_statement_rpt.class).setup().get();
        waitFor("the accounts", () -> ((Spinner) report.findViewById(R.id.spn_supp)).getAdapter() != null);
        String today = StockVouchersTest.today();
        assertEquals(asList("No.|PartyName|Date|VoucherNo|Type|Account|Paymode|Credit|Debit|Balance",
                "1|Opening Balance|" + today + "|||||1000.00|0.00|1000.00",
                "2|Ravi Traders|" + today + "|1|Receipt|Cash|Cash mode|200.00|0.00|1200.00", "TOTAL:|1200.00|0.00"),
                load(report, "Cash", null, null));
        sharesPdf(report, "account_statement_report.pdf");
    }

    @Test
    public void aStatementRunsOnFromItsOpeningAndNamesATransfersOtherAccount() throws Exception {
        // Opening 1000 plus the earlier receipt of 100 gives 1100. Then +600 = 1700, -250 = 1450,
        // -100 to the bank = 1350 and -100 advance = 1250. The credit total is the opening plus
        // the in-range receipt, 1100 + 600 = 1700, and the debit total is 250 + 100 + 100 = 450.
        assertEquals(asList("No.|PartyName|Date|VoucherNo|Type|Account|Paymode|Credit|Debit|Balance",
                "1|Opening Balance|01-03-2024|||||1100.00|0.00|1100.00", "2|Ravi|05-03-2024|2|Receipt|Cash||600.00|0.00|1700.00",
                "3|Agro|06-03-2024|3|Payment|Cash||0.00|250.00|1450.00", "4|Bank|07-03-2024|4|Transfer|Cash||0.00|100.00|1350.00",
                "5|Asha|09-03-2024|6|Advance|Cash||0.00|100.00|1250.00", "TOTAL:|1700.00|450.00"),
                load(open(account_statement_rpt.class), "Cash"));
    }

    @Test
    public void whatIsOwedToEachSupplierIsListed() throws Exception {
        // The 500 owed less the 250 payment leaves 250. The supplier with nothing owed does not
        // appear under ALL.
        assertEquals(asList("No|Supplier|Outstanding", "1|Agro|250.00", "TOTAL:|250.00"),
                load(open(supp_outstanding_rpt.class), "ALL"));
    }

    @Test
    public void aSupplierOutstandingThatCannotReachTheServerShowsNoEarlierReport() throws Exception {
        Activity report = open(supp_outstanding_rpt.class);
        load(report, "ALL");
        // Points the server at a port that refuses connections. The second load must clear the
        // earlier rows down to the heading and show a toast rather than leave stale figures.
        splash.ip_address = "127.0.0.1:1";
        click(report, R.id.btn_load);
        settle();
        assertEquals(asList("No|Supplier|Outstanding"), lines(report.findViewById(R.id.tbl_report)));
        assertEquals("Something went wrong", TableServiceBase.toast());
    }

    @Test
    public void whatEachCustomerOwesIsListed() throws Exception {
        // Opening 1000 less receipts of 100 and 600 gives 300.
        assertEquals(asList("No|Customer|Outstanding", "1|Ravi|300.00", "TOTAL:|300.00"),
                load(open(detor_outstanding_rpt.class), "ALL"));
    }

    @Test
    public void whatIsOwedToEachEmployeeIsListed() throws Exception {
        // Salary due of 300 less the 100 advance gives 200.
        assertEquals(asList("No|Supplier|Outstanding", "1|Asha|200.00", "TOTAL:|200.00"),
                load(open(emp_outstanding_rpt.class), "ALL"));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void theEmployeesOutstandingIsMailedToTheHotelsAddress() throws Exception {
        Activity report = open(emp_outstanding_rpt.class);
        load(report, "ALL");
        Sales.deviceStorage();
        click(report, R.id.btn_share);
        Intent send = nextStarted(report).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"owner@greenvalley.test"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void whatIsOwedToEachOtherLedgerIsListed() throws Exception {
        assertEquals(asList("No|Ledger|Outstanding", "1|Landlord|700.00", "TOTAL:|700.00"),
                load(open(other_ledger_outstanding_rpt.class), "ALL"));
    }

    @Test
    public void aLargeOutstandingIsTotalledToThePaisa() throws Exception {
        Activity report = open(other_ledger_outstanding_rpt.class);
        // Inserted after the screen opens but before load, since the figures are fetched on load.
        // The total 1234567.89 + 700 = 1235267.89 checks that no paise are lost in the sum.
        party(11, 4, "Bank Loan", -1234567.89);
        assertEquals(asList("No|Ledger|Outstanding", "1|Bank Loan|1234567.89", "2|Landlord|700.00", "TOTAL:|1235267.89"),
                load(report, "ALL"));
    }

    @Test
    public void aDeletedVouchersEntriesCountNowhereAndAChosenSettledPartyShowsNothingOwed() throws Exception {
        Activity customers = open(detor_outstanding_rpt.class);
        // Deactivating the 600 receipt leaves 1000 - 100 = 900 owed.
        Backend.exec("UPDATE account_entry SET active = 0 WHERE VoucherType = 'inward' AND VoucherId = 2");
        assertEquals(asList("No|Customer|Outstanding", "1|Ravi|900.00", "TOTAL:|900.00"), load(customers, "ALL"));
        Activity suppliers = Robolectric.buildActivity(supp_outstanding_rpt.class).setup().get();
        waitFor("the suppliers", () -> ((Spinner) suppliers.findViewById(R.id.spn_supp)).getAdapter() != null);
        assertEquals(asList("No|Supplier|Outstanding", "1|Best Foods|0.00", "TOTAL:|0.00"), load(suppliers, "Best Foods"));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void aSuppliersStatementRunsOnFromItsOpeningAndIsSharedAsAPdf() throws Exception {
        sundry_creditor_rpt report = open(sundry_creditor_rpt.class);
        assertEquals(asList(HEADING, "1|Opening Balance|01-03-2024||||500.00|0.00|500.00",
                "2|Cash|06-03-2024|3|Payment||0.00|250.00|250.00", "TOTAL:|500.00|250.00"), load(report, "Agro"));
        sharesPdf(report, "supplier_ledger_statement.pdf");
    }

    /**
     * Heading shared by the party statements, which, unlike the cash statement, have no Account
     * column.
     */
    static final String HEADING = "No.|Particulars|Date|VoucherNo|Type|Paymode|Credit|Debit|Balance";

    @Test
    public void aCustomersStatementShowsWhatItOwesAsDebit() throws Exception {
        // The customer's 1000 less the earlier 100 opens as a debit of 900, shown as a balance of
        // -900. The 600 receipt then brings it to -300.
        assertEquals(asList(HEADING, "1|Opening Balance|01-03-2024||||0.00|900.00|-900.00",
                "2|Cash|05-03-2024|2|Receipt||600.00|0.00|-300.00", "TOTAL:|600.00|900.00"),
                load(open(sundry_detor_rpt.class), "Ravi"));
    }

    @Test
    public void anEmployeesStatementShowsItsSalaryAndAdvance() throws Exception {
        // No opening row appears for the employee, whose opening is 0. The salary credit of 300
        // less the advance debit of 100 runs to 200.
        assertEquals(asList(HEADING, "1|Salary|08-03-2024|5|Salary||300.00|0.00|300.00",
                "2|Cash|09-03-2024|6|Advance||0.00|100.00|200.00", "TOTAL:|300.00|100.00"),
                load(open(emp_ledger_stat_rpt.class), "Asha"));
    }

    @Test
    public void anOtherLedgersStatementShowsItsOpening() throws Exception {
        assertEquals(asList(HEADING, "1|Opening Balance|01-03-2024||||700.00|0.00|700.00", "TOTAL:|700.00|0.00"),
                load(open(other_ledger_stat_rpt.class), "Landlord"));
    }

    @Test
    public void aLargeStatementRunsOnToThePaisa() throws Exception {
        Activity report = open(other_ledger_stat_rpt.class);
        // 700 - 1234567.89 = -1233867.89, which checks that a large negative running balance also
        // keeps two decimals.
        voucher(7, "payment", "2024-03-10", 10, 1, 1234567.89, false);
        assertEquals(asList(HEADING, "1|Opening Balance|01-03-2024||||700.00|0.00|700.00",
                "2|Cash|10-03-2024|7|Payment||0.00|1234567.89|-1233867.89", "TOTAL:|700.00|1234567.89"),
                load(report, "Landlord"));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void theBalanceOfEveryAccountIsListedAndSharedAsAPdf() throws Exception {
        logIn();
        books();
        account_balance_rpt report = Robolectric.buildActivity(account_balance_rpt.class).setup().get();
        TableLayout table = report.findViewById(R.id.tbl_report);
        waitFor("the balances", () -> table.getChildCount() > 0);
        // Cash is 1250 as traced in the statement above, and Bank is 0 plus the 100 transfer,
        // giving a total of 1350.
        assertEquals(asList("No.|Account|Balance", "1|Cash|1250.00", "2|Bank|100.00", "TOTAL:|1350.00"), lines(table));
        sharesPdf(report, "account_balance_report.pdf");
    }
}
