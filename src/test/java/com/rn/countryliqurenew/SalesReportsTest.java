/*
 * Exercises the sales, KOT and bill-register reports end to end under Robolectric. Each test seeds
 * bills, KOTs, ledgers, toppings or taxes straight into the backend database through Sales and
 * Backend. It then opens a report from the home drawer, the tables board or the dashboard, picks
 * dates and loads. Finally it compares the rows as Sales.shown renders them, joined by "|",
 * against totals worked out from the seeded amounts. Shared fixtures (todaysBills, customersBills,
 * marchBills) feed several tests, and register and saleReport wrap the open, pick-dates and load
 * sequence. Some tests also check what reaches a NetworkPrinter, a shared PDF file, or the toast
 * shown when splash.ip_address points at a port nothing answers.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;


import org.junit.Test;
import org.robolectric.annotation.Config;

import backend.Backend;

/**
 * Every test here runs with the ShadowPdfDocument shadow installed, so the report sharing tests
 * can find a PDF page object in the file the report writes.
 */
@Config(shadows = ShadowPdfDocument.class)
public class SalesReportsTest extends TableServiceBase {

    /**
     * Bill lines in the {menu id, qty, rate} shape Sales.bill reads: item 11 at 180 and item 12 at
     * 90. The assertions show these as Paneer Tikka and Veg Soup under Starters. The arrays are
     * shared by every test, so they must not be changed.
     */
    static final int[] PANEER = {11, 1, 180}, SOUP = {12, 1, 90};

    /** Today's bills at T1 (cash) and T2 (card, Ravi Traders), a cancelled and a complimentary one, and one of June 2023. */
    static void todaysBills() throws Exception {
        menuAndTables();
        Sales.payModesAndCustomer();
        // Bill 1 is 2 × 180 = 360 settled in cash, and bill 2 is 90 on card for customer ledger 5.
        // Today's sale is therefore 360 + 90 = 450 across two bills.
        Sales.bill(1, null, 1, 1, 1, 0, new int[] {11, 2, 180});
        Sales.bill(2, null, 2, 1, 2, 5, SOUP);
        // Bill 3 (status 0, cancelled, unsettled, 180) and bill 4 (status 3, complimentary,
        // balance 0 by Sales.bill's rule) add nothing to the sale. Bill 3 does show in the
        // cancelled counts.
        Sales.bill(3, null, 1, 0, 0, 0, PANEER);
        Sales.bill(4, null, 2, 3, 0, 0, SOUP);
        // Dated June 2023, so it stays out of every "today" range; the monthly test groups it
        // under 06-2023.
        Sales.bill(5, "2023-06-01 12:00", 1, 1, 1, 0, PANEER);
    }

    @Test
    public void salesSummaryTotalsADateRangeByPayModeOutletAndCategory() throws Exception {
        todaysBills();
        summary_rpt screen = Sales.open(h -> h.lay_summary);
        click(screen, R.id.btn_load);
        // The report loads asynchronously, so the test waits on the invoice amount before reading
        // the tables. 450 holds the two sale bills only.
        waitFor("the summary", () -> Sales.text(screen, R.id.txt_invoice_amt).equals("450.00"));
        // One transaction per pay mode: Card 90 and Cash 360. The cancelled and complimentary
        // bills are not counted, so the total row is 2 bills and 450.00.
        assertEquals(Arrays.asList("Paymode|Transactions|Amount", "Card|1|90.00", "Cash|1|360.00", "TOTAL -|2|450.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_summary)));
        assertEquals(Arrays.asList("Restaurant|450.00", "Total -|450.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_outletwise_sale)));
        // Quantity 3 is the two Paneer Tikka of bill 1 plus the one soup of bill 2, at 360 + 90 =
        // 450.
        assertEquals(Arrays.asList("Category Name|Quantity|Total Sale", "Starters|3|450.00", "TOTAL-|3|450.0"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_sub_cat)));
        // The cancelled bill 3 alone: count 1, amount 180.
        assertEquals(Arrays.asList("Cancelled Count|Cancelled Amount", "1|180.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_cancellled_bills)));
    }

    @Test
    public void aSalesSummaryLoadedAgainListsEachRowOnceAndSaysWhenTheServerCannotBeReached() throws Exception {
        todaysBills();
        summary_rpt screen = Sales.open(h -> h.lay_summary);
        click(screen, R.id.btn_load);
        waitFor("the summary", () -> Sales.text(screen, R.id.txt_invoice_amt).equals("450.00"));
        // A second load over the same data must leave each table exactly as after the first load.
        // Rows appended without the earlier ones being cleared would show up as repeats here.
        click(screen, R.id.btn_load);
        settle();
        assertEquals(Arrays.asList("Restaurant|450.00", "Total -|450.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_outletwise_sale)));
        assertEquals(Arrays.asList("Category Name|Quantity|Total Sale", "Starters|3|450.00", "TOTAL-|3|450.0"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_sub_cat)));
        assertEquals(Arrays.asList("Cancelled Count|Cancelled Amount", "1|180.00"),
                Sales.shown((TableLayout) screen.findViewById(R.id.tbl_cancellled_bills)));
        // Points the app's server address at port 1 of the loopback host so the next load cannot
        // connect. The toast text is compared exactly as the screen shows it.
        splash.ip_address = "127.0.0.1:1";
        click(screen, R.id.btn_load);
        settle();
        assertEquals("Enable to Connect", toast());
    }

    /** Opens today's menu-wise sale from the tables board's tile, once its report has loaded. */
    static today_menuwise_sale todaysMenuSale() throws Exception {
        home screen = openHome("no");
        // The tables board is the fragment home puts in content_frame, and the test reads its
        // tables and tile fields directly.
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The board must have listed its unsettled tables before its tile is used.
        waitFor("the tables board", () -> board.tbl_unsettled.getChildCount() > 0);
        // Drains the intents home starts on its own, so next(screen) below answers the report's
        // intent and not a start-up one.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents
        }
        board.lay_today_menu.performClick();
        today_menuwise_sale report = start(next(screen));
        // More than three rows means the category, heading and at least one item row have arrived.
        waitFor("the menu-wise sale", () -> report.tbl_menuwise_report.getChildCount() > 3);
        return report;
    }

    @Test
    public void todaysMenuwiseSaleIsListedAndPrintedOnTheNetworkPrinter() throws Exception {
        todaysBills();
        Backend.exec("INSERT INTO topping_category (TopCatId, hotel_id, TopCatName) VALUES (1, 1, 'Extras')");
        Backend.exec("INSERT INTO topping (ToppingId, hotel_id, ToppingName, TopCatId, Rate) VALUES (1, 1, 'Cheese', 1, 30)");
        // Puts topping 1 (Cheese at 30) on bill 1's line of two Paneer Tikka. The toppings table
        // should then show Cheese|2|60.00, that is 2 × 30.
        Backend.exec("UPDATE bill_item SET Toppings = '1' WHERE Invoice_id = 1");
        // The try-with-resources closes the fake printer when the block ends, also when an
        // assertion fails.
        try (NetworkPrinter printer = new NetworkPrinter()) {
            // Registers the fake printer under the bill kind before the report opens, so the
            // report's print goes to it.
            networkPrinter("bill", printer);
            today_menuwise_sale report = todaysMenuSale();
            // Only today's sale bills count: Paneer Tikka 2 for 360 and Veg Soup 1 for 90, a
            // category total and a grand total of 3 and 450.
            assertEquals(Arrays.asList("Starters", "Menu|Total Qty|Total Sale", "Paneer Tikka|2|360.00", "Veg Soup|1|90.00",
                    "Total -|3|450.00", "Grand Total -|3|450.00"), Sales.shown(report.tbl_menuwise_report));
            List<String> toppings = Sales.shown(report.tbl_toppings_report);
            assertTrue(toppings.toString(), toppings.contains("Cheese|2|60.00"));
            click(report, R.id.chk_all_sections);
            settle();
            // Ticking "all sections" reloads the report; the toppings list must come back the
            // same, as only the restaurant has them.
            assertEquals("the restaurant's toppings alone", toppings, Sales.shown(report.tbl_toppings_report));
            click(report, R.id.btn_print_bills);
            // Printing runs in the background, so the test waits for the last line of the report,
            // "Grand Total", before reading the printed text.
            waitFor("the report on the printer", () -> printer.text().contains("Grand Total"));
            String text = printer.text();
            assertTrue(text, text.contains("MENUWISE SALE"));
            // Printed item lines pad the name left-justified to 24 characters, the quantity
            // right-justified to 6 and the amount right-justified to 12.
            assertTrue(text, text.contains(String.format("%1$-24s %2$6s %3$12s", "Paneer Tikka", "2", "360.00")));
            // The grand total label is printed with a space on each side, inside the same 24, 6
            // and 12 column widths.
            assertTrue(text, text.contains(String.format("%1$-24s %2$6s %3$12s", " Grand Total - ", "3", "450.00")));
        }
    }

    @Test
    public void aReportIsSharedAsAPdfThroughTheFileProvider() throws Exception {
        todaysBills();
        today_menuwise_sale report = todaysMenuSale();
        // Set up after the report has loaded and before the share, so the PDF lands in device-like
        // Downloads and the FileProvider resolves roots afresh.
        Sales.deviceStorage();
        click(report, R.id.btn_mail);
        Intent chooser = nextStarted(report);
        // The started intent is a chooser; the actual ACTION_SEND share rides in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rn.countryliqurenew.provider", pdf.getAuthority());
        // The report writes its PDF under Downloads with today's date as dd-MM-yyyy in the name.
        // The test therefore builds the same name from the current date.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "XpressHotel/today_menu_sale_" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ".pdf");
        // "/Type /Page /Parent" is the text of a page object in a PDF, so its presence shows at
        // least one page was written.
        assertTrue(file + " written", new String(Files.readAllBytes(file.toPath())).contains("/Type /Page /Parent"));
        // The shared content URI must point at the same file that was written.
        assertTrue(pdf.getPath(), pdf.getPath().endsWith(file.getName()));
    }

    @Test
    public void monthlySaleListsTheMonthsAndSeeMoreTheDaysOfOne() throws Exception {
        todaysBills();
        // A second June 2023 sale of 90 on T2, making June 180 + 90 = 270 over two bills.
        Sales.bill(6, "2023-06-15 20:00", 2, 1, 1, 0, SOUP);
        monthly_sale_rpt screen = Sales.open(h -> h.lay_monthly_sale);
        // Only the start date is picked (1 January 2023); the end date stays at the screen's own
        // default.
        Sales.pickDate(screen, R.id.lay_date_from, 2023, 1, 1);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_monthwise_sale_report);
        waitFor("the months", () -> table.getChildCount() > 1);
        // The current month label in MM-yyyy; its sale is today's 450, and the total is 270 + 450
        // = 720.
        String month = new SimpleDateFormat("MM-yyyy").format(new Date());
        assertEquals(Arrays.asList("Date|Sale", "06-2023|270.00|See More", month + "|450.00|See More", "TOTAL-|720.00"),
                Sales.shown(table));
        ((TableRow) table.getChildAt(1)).getChildAt(2).performClick();
        // Tapping See More on the June row (row 1, cell 2) starts the day-wise screen with that
        // month's sale passed as a string.
        Intent more = next(screen);
        assertEquals("270.00", more.getStringExtra("sale"));
        see_more_monthwise_sale days = start(more);
        waitFor("the days", () -> days.tbl_daywise_sale.getChildCount() > 1);
        // June's two bills each get their own day: 1 June with 180 and 15 June with 90, totalling
        // 2 bills and 270.
        assertEquals(Arrays.asList("Date|Bills|Sale", "01-06-2023|1|180.00", "15-06-2023|1|90.00", "TOTAL-|2|270.00"),
                Sales.shown(days.tbl_daywise_sale));
        assertEquals("06-2023", Sales.text(days, R.id.txt_month));
    }

    @Test
    public void cancelledBillsAreListedByDayWithTheirTotals() throws Exception {
        menuAndTables();
        Sales.payModesAndCustomer();
        // Bill 1 is cancelled yet settled in cash, so it shows Cash and a received 180.
        Sales.bill(1, "2024-03-05 13:30", 1, 0, 1, 0, PANEER);
        // Bill 2 is a sale and must not appear in the cancelled list.
        Sales.bill(2, "2024-03-05 14:00", 2, 1, 1, 0, SOUP);
        // Bill 3 is cancelled and unsettled, so its pay mode cell is empty and received is 0.00.
        Sales.bill(3, "2024-03-06 20:15", 2, 0, 0, 0, SOUP);
        CancelledBills screen = Sales.open(h -> h.lay_bill_cancel);
        Sales.pickDate(screen, R.id.lay_date_fromm, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_too, 2024, 3, 31);
        click(screen, R.id.btn_loadd);
        TableLayout table = screen.findViewById(R.id.tbl_bill_reportt);
        waitFor("the cancelled bills", () -> table.getChildCount() > 0);
        String head = "BillNo.|Table.|Time|Amt|Paymode|Received|Cancelled";
        // Each day gets a date row, the heading and a day total, then one range total follows: 180
        // + 90 = 270 billed, of which 180 was received. Times show on a 12-hour clock (13:30
        // becomes 01:30 PM).
        assertEquals(Arrays.asList("05-03-2024", head, "1|T1|01:30 PM|180.00|Cash|180.00|Administrator", "TOTAL -|||180.00||180.00|",
                "06-03-2024", head, "3|T2|08:15 PM|90.00||0.00|Administrator", "TOTAL -|||90.00||0.00|", "TOTAL -|||270.00||180.00|"),
                Sales.shown(table));
    }

    @Test
    public void dishesTakenOffModifiedBillsAreListedWithWhoTookThemOff() throws Exception {
        menuAndTables();
        int bill = Sales.bill(4, "2024-03-05 13:30", 1, 1, 0, 0, PANEER);
        // Adds a second line to the bill, two soups at 90 flagged Cancelled, which is the dish the
        // register should list.
        Backend.exec("INSERT INTO bill_item (Invoice_id, MenuId, ItemQty, ItemRate, Cancelled) VALUES (?, 12, 2, 90, 1)", bill);
        // Marks the bill modified by user 1 at 14:10. The register shows that time as the
        // cancellation date and time, split over two lines by a newline.
        Backend.exec("UPDATE bill SET modified = 1, ModifiedBy = 1, ModifiedDate = '2024-03-05 14:10:00' WHERE Invoice_id = ?", bill);
        cancell_dish_register screen = Sales.open(h -> h.lay_canncelled_dishes);
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 5);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 5);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_bill_report);
        waitFor("the dishes", () -> table.getChildCount() > 1);
        assertEquals(Arrays.asList("Bill No.|Item|Qty|Rate|CancelledDate|CancelledBy",
                "4|Veg Soup|2|90.00|05-03-2024\n02:10 PM|Administrator"),
                Sales.shown(table));
    }

    /** Bills settled to Ravi Traders' ledger on 5 and 6 March 2024, and a cash bill of another customer. */
    static void customersBills() throws Exception {
        menuAndTables();
        Sales.payModesAndCustomer();
        // Bills 1 (360) and 2 (90) are on card for customer ledger 5; bill 3 is cash with no
        // customer. That makes the customer's total 360 + 90 = 450.
        Sales.bill(1, "2024-03-05 13:30", 1, 1, 2, 5, new int[] {11, 2, 180});
        Sales.bill(2, "2024-03-06 20:15", 2, 1, 2, 5, SOUP);
        Sales.bill(3, "2024-03-06 21:00", 1, 1, 1, 0, PANEER);
    }

    @Test
    public void aCustomersBillsAreListedByDay() throws Exception {
        customersBills();
        CustomerBillReport screen = Sales.open(h -> h.lay_cust_bill_rpt);
        // Typing the name picks the customer through the suggestions; lid becomes "5", the ledger
        // id, once that has happened.
        type(screen, R.id.et_cname, "Ravi Traders");
        waitFor("the customer", () -> screen.lid.equals("5"));
        Sales.pickDate(screen, R.id.lay_datefrom, 2024, 3, 1);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_cust_bill_report);
        waitFor("the bills", () -> table.getChildCount() > 0);
        String head = "Bill No.|Time|Amount|Paymode|Received";
        // Each day opens with a date row carrying two empty cells, then the heading and that day's
        // bills. Bill 3 is not this customer's and is left out. The closing total row reads 450.0
        // in both the amount and received columns.
        assertEquals(Arrays.asList("05-03-2024||", head, "1|01:30 PM|360.00|Card|360.00",
                "06-03-2024||", head, "2|08:15 PM|90.00|Card|90.00", "|TOTAL-|450.0||450.0"), Sales.shown(table));
    }

    @Test
    public void aCustomersItemsAreListedByCategory() throws Exception {
        customersBills();
        MenuSaleCustWise screen = Sales.open(h -> h.lay_cust_menu_bill_rpt);
        // A part of the name is enough to resolve ledger 5 when it is the only match.
        type(screen, R.id.et_cname, "Ravi");
        waitFor("the customer", () -> screen.lid.equals("5"));
        Sales.pickDate(screen, R.id.lay_datefrom, 2024, 3, 1);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_menu_bill_report);
        waitFor("the items", () -> table.getChildCount() > 0);
        assertEquals(Arrays.asList("Starters", "Menu|Total Qty|Total Sale", "Paneer Tikka|2|360.00", "Veg Soup|1|90.00",
                "Total -|3|450.00", "Grand Total -|3|450.00"), Sales.shown(table));
    }

    /** Adds a customer whose name holds Ravi Traders' and types Ravi Traders' name till both are suggested. */
    static void typeAmongTwoCustomers(android.app.Activity screen) throws Exception {
        // Ledger 6's name contains ledger 5's whole name, so typing ledger 5's name suggests both.
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (6, 1, 2, 'Ravi Traders Annex')");
        type(screen, R.id.et_cname, "Ravi Traders");
        AutoCompleteTextView name = screen.findViewById(R.id.et_cname);
        // The wait ends only once the suggestion list holds exactly the two customers.
        waitFor("both customers", () -> name.getAdapter() != null && name.getAdapter().getCount() == 2);
    }

    @Test
    public void aCustomerWhoseNameLiesInAnothersHasTheirOwnBillsListed() throws Exception {
        customersBills();
        CustomerBillReport screen = Sales.open(h -> h.lay_cust_bill_rpt);
        typeAmongTwoCustomers(screen);
        Sales.pickDate(screen, R.id.lay_datefrom, 2024, 3, 1);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_cust_bill_report);
        waitFor("the bills", () -> table.getChildCount() > 0);
        // With both suggested, the report must still resolve to ledger 5 and total its 450.
        assertTrue(Sales.shown(table).toString(), Sales.shown(table).contains("|TOTAL-|450.0||450.0"));
    }

    @Test
    public void aCustomerWhoseNameLiesInAnothersHasTheirOwnItemsListedOnEachLoad() throws Exception {
        customersBills();
        MenuSaleCustWise screen = Sales.open(h -> h.lay_cust_menu_bill_rpt);
        typeAmongTwoCustomers(screen);
        // The first load covers 6 March onward, so only bill 2's single soup is listed.
        Sales.pickDate(screen, R.id.lay_datefrom, 2024, 3, 6);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_menu_bill_report);
        waitFor("the 6th's items", () -> Sales.shown(table).contains("Veg Soup|1|90.00"));
        // A second load from 1 March must rebuild the table rather than add to it. The full-list
        // check below would fail on rows left over from the first load.
        Sales.pickDate(screen, R.id.lay_datefrom, 2024, 3, 1);
        click(screen, R.id.btn_load);
        waitFor("March's items", () -> Sales.shown(table).contains("Paneer Tikka|2|360.00"));
        assertEquals(Arrays.asList("Starters", "Menu|Total Qty|Total Sale", "Paneer Tikka|2|360.00", "Veg Soup|1|90.00",
                "Total -|3|450.00", "Grand Total -|3|450.00"), Sales.shown(table));
    }

    @Test
    public void theMenuRegisterListsAnOutletsItemsAtItsRates() throws Exception {
        menuAndTables();
        // A second outlet, Bar, with a rate of 200 for item 11 only.
        Backend.exec("INSERT INTO outlet (OutletID, hotel_id, OutletName, DisplayIndex) VALUES (2, 1, 'Bar', 2)");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (11, 2, 200)");
        Menu_card_rpt screen = Sales.open(h -> h.lay_menucard);
        TableLayout table = screen.findViewById(R.id.tbl_menu_reg_report);
        // The restaurant's menu lists both items at their base rates, under a category row
        // followed by an empty row.
        waitFor("the restaurant's menu", () -> Sales.shown(table).contains("2|Veg Soup|90.00"));
        assertEquals(Arrays.asList("No.|Menu|Rate", "Starters", "", "1|Paneer Tikka|180.00", "2|Veg Soup|90.00"), Sales.shown(table));
        ((Spinner) screen.findViewById(R.id.spn_outlet)).setSelection(1);
        // The Bar lists only the item with a Bar rate, and shows it at 200.
        waitFor("the bar's menu", () -> Sales.shown(table).contains("1|Paneer Tikka|200.00"));
        assertEquals(Arrays.asList("No.|Menu|Rate", "Starters", "", "1|Paneer Tikka|200.00"), Sales.shown(table));
    }

    @Test
    public void theMenuRegisterIsSharedAsAPdfToTheHotelsMail() throws Exception {
        menuAndTables();
        Menu_card_rpt screen = Sales.open(h -> h.lay_menucard);
        TableLayout table = screen.findViewById(R.id.tbl_menu_reg_report);
        waitFor("the menu", () -> Sales.shown(table).contains("2|Veg Soup|90.00"));
        Sales.deviceStorage();
        // The share carries the single mail address the assertion names, and the PDF is written at
        // the root of external storage.
        click(screen, R.id.btn_sharemsale);
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"owner@greenvalley.test"}, share.getStringArrayExtra(Intent.EXTRA_EMAIL));
        File file = new File(Environment.getExternalStorageDirectory(), "Menuwise_sales_report.pdf");
        assertTrue(file + " written", new String(Files.readAllBytes(file.toPath())).contains("/Type /Page /Parent"));
    }

    /** A soup of a KOT taken off, as the KOT cancel records it: the line's cancelled quantity and a cancellation KOT. */
    static void cancelSoup(int kot, int table) throws Exception {
        // Records one soup of the KOT as taken off by user 1, on the original KOT line.
        Backend.exec("UPDATE kot_item SET CancelQty = 1, CancelledBy = 1 WHERE KotId = ? AND MenuId = 12", kot);
        // Adds the cancellation KOT: its number is one more than the highest KOT number, and it
        // points back at the cancelled KOT.
        Backend.exec("INSERT INTO kot (hotel_id, KotNo, outlet_id, table_id, user_id, CancelFromKotId)"
                + " SELECT 1, MAX(KotNo) + 1, 1, ?, 1, ? FROM kot", table, kot);
        // The cancelled soup line goes onto the KOT with the highest id. This relies on the insert
        // just above having made it the newest KOT.
        Backend.exec("INSERT INTO kot_item (KotId, MenuId, ItemQty, ItemRate, CancelledBy) SELECT MAX(KotId), 12, 1, 90, 1 FROM kot");
    }

    @Test
    public void theKotRegisterListsAnOrdersKotAndItsCancellationAndOpensItsDetails() throws Exception {
        menuAndTables();
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("kot", printer);
            // The order goes through the screens: two Paneer Tikka and one soup on T2, which is
            // KOT 1 worth 2 × 180 + 90 = 450.
            menu_card menu = start(tapTable("T2"));
            tapDish(menu, "Paneer Tikka");
            tapDish(menu, "Paneer Tikka");
            tapDish(menu, "Veg Soup");
            menu.findViewById(R.id.lay_cart).performClick();
            cart order = start(next(menu));
            // The cart reads its KOT printer settings asynchronously, and placing the order before
            // they arrive would miss the fake printer.
            waitFor("the KOT printer settings", () -> cart.IPAddress.equals("127.0.0.1"));
            order.findViewById(R.id.btn_place_order_new).performClick();
            waitFor("the KOT on the printer", () -> printer.text().contains("Veg Soup"));
        }
        // Runs after the printer block has closed. It takes the soup off KOT 1 and makes KOT 2 the
        // cancellation worth 90.
        cancelSoup(1, 2);
        kot_register screen = Sales.open(h -> h.lay_kot_reg);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_bill_report);
        waitFor("the KOTs", () -> table.getChildCount() > 2);
        List<String> rows = Sales.shown(table);
        // Row 1 is the order KOT at 450 on T2, and row 2 the cancellation KOT at 90 on T2.
        assertTrue(rows.toString(), rows.get(1).startsWith("1|") && rows.get(1).contains("|450.00|T2|"));
        assertTrue(rows.toString(), rows.get(2).startsWith("2|") && rows.get(2).contains("|90.00|T2|"));
        // The summary fields read order amount 450, cancelled amount 90, and one KOT of each kind.
        assertEquals("450.00 90.00 1 1", Sales.text(screen, R.id.txt_kot_amt) + " " + Sales.text(screen, R.id.txt_cancel_amt)
                + " " + Sales.text(screen, R.id.txt_kot_count) + " " + Sales.text(screen, R.id.txt_cancel_count));

        // Tapping the order KOT's row opens its details.
        table.getChildAt(1).performClick();
        kot_details details = start(next(screen));
        TableLayout items = details.findViewById(R.id.tbl_items);
        waitFor("the KOT's items", () -> items.getChildCount() > 2);
        // The soup shows ordered minus cancelled as "1-1=0" with amount 0.00, so the KOT total is
        // the paneer's 360 alone.
        assertEquals(Arrays.asList("Paneer Tikka|2|180.00|360.00", "Veg Soup|1-1=0|90.00|0.00", "||Total:|360.00"),
                Sales.shown(items).subList(1, 4));
        assertEquals("1 Restaurant T2 Administrator", Sales.text(details, R.id.txt_kot_no) + " "
                + Sales.text(details, R.id.txt_section) + " " + Sales.text(details, R.id.txt_table) + " "
                + Sales.text(details, R.id.txt_waiter));
    }

    @Test
    public void aKotsTotalIsShownOnADeviceThatWritesDecimalCommas() throws Exception {
        menuAndTables();
        // KOT 1 on table 1 with two Paneer Tikka, 2 × 180 = 360.
        runningKot(1, 1, new int[] {11, 2, 180});
        java.util.Locale locale = java.util.Locale.getDefault();
        // Germany's locale writes decimals with a comma. The KOT total must still read 360.00, as
        // the report tables do elsewhere.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            kot_details details = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), kot_details.class)
                    .putExtra("kot_id", "1"));
            TableLayout items = details.findViewById(R.id.tbl_items);
            waitFor("the KOT's items", () -> items.getChildCount() > 2);
            assertEquals("||Total:|360.00", Sales.shown(items).get(2));
        } finally {
            // Restores the JVM-wide default locale so later tests format as before.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void cancelledKotItemsAreListedForTheChosenTable() throws Exception {
        menuAndTables();
        // KOT 1 on table 1 holds two soups; KOT 2 on table 2 holds a soup and a Paneer Tikka.
        runningKot(1, 1, new int[] {12, 2, 90});
        runningKot(2, 2, new int[] {12, 1, 90}, new int[] {11, 1, 180});
        // Each call adds its own cancellation KOT for one soup, one on table 1 and one on table 2.
        cancelSoup(1, 1);
        cancelSoup(2, 2);
        cancelled_kot_items_reg screen = Sales.open(h -> h.lay_kot_reg_cancelled);
        Spinner tables = screen.findViewById(R.id.spn_table);
        // The table spinner is filled asynchronously; the test waits for its three entries before
        // choosing.
        waitFor("the tables", () -> tables.getCount() == 3);
        tables.setSelection(2);
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_bill_report);
        waitFor("the cancelled items", () -> table.getChildCount() > 1);
        List<String> rows = Sales.shown(table);
        // Heading, one cancelled item and the total. The table 1 cancellation must not be listed.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.get(1).startsWith("4|T2|Veg Soup|1|90.00|"));
        assertEquals("|||TOTAL:|90.00|||", rows.get(2));
    }

    /** Bills of 5 and 6 March 2024: sales (the card one modified), a cancelled and a complimentary bill. */
    static void marchBills() throws Exception {
        menuAndTables();
        Sales.payModesAndCustomer();
        // Bill 1: cash, 2 × 180 = 360 on 5 March.
        Sales.bill(1, "2024-03-05 13:30", 1, 1, 1, 0, new int[] {11, 2, 180});
        // Bill 2: card, 90, for ledger 5, then marked modified at 14:10, which puts it in the
        // modified register.
        int card = Sales.bill(2, "2024-03-05 14:00", 2, 1, 2, 5, SOUP);
        Backend.exec("UPDATE bill SET modified = 1, ModifiedBy = 1, ModifiedDate = '2024-03-05 14:10:00' WHERE Invoice_id = ?", card);
        // Bill 3 is cancelled (180) and belongs in no sale total.
        Sales.bill(3, "2024-03-05 15:00", 1, 0, 0, 0, PANEER);
        int free = Sales.bill(4, "2024-03-06 21:00", 2, 3, 0, 0, SOUP);
        // The doubled quote is SQL's escape for a single quote, so the reason reads "Owner's
        // guest".
        Backend.exec("UPDATE bill SET complementary_reason = 'Owner''s guest' WHERE Invoice_id = ?", free);
        // Bill 5 is a cash sale of 90 on 6 March. Sale bills total 360 + 90 + 90 = 540 across
        // bills 1, 2 and 5.
        Sales.bill(5, "2024-03-06 21:30", 1, 1, 1, 0, SOUP);
    }

    /** Opens a bill register from its drawer item and loads March 2024. */
    static List<String> register(java.util.function.Function<home, android.view.View> item) throws Exception {
        marchBills();
        // The sales, complimentary and modified registers all open as bill_rpt; the drawer item
        // passed in picks which one.
        bill_rpt screen = Sales.open(item);
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        waitFor("the bills", () -> screen.tbl_bill_report.getChildCount() > 0);
        return Sales.shown(screen.tbl_bill_report);
    }

    @Test
    public void theSalesRegisterListsTheSaleBillsByDay() throws Exception {
        String head = "BillNo.|Table.|Time|Amt|Paymode|Received";
        // Only sale bills appear: 5 March totals 360 + 90 = 450 and 6 March 90, making 540 in all.
        // Received equals billed because every sale bill was settled in full.
        assertEquals(Arrays.asList("05-03-2024", head, "1|T1|01:30 PM|360.00|Cash|360.00", "2|T2|02:00 PM|90.00|Card|90.00",
                "TOTAL -|||450.00||450.00", "06-03-2024", head, "5|T1|09:30 PM|90.00|Cash|90.00", "TOTAL -|||90.00||90.00",
                "TOTAL -|||540.00||540.00"), register(h -> h.lay_bill_reg));
    }

    @Test
    public void theComplimentaryRegisterListsFreeBillsWithTheirReasons() throws Exception {
        // Only complimentary bill 4 appears, with its reason, under 6 March.
        assertEquals(Arrays.asList("06-03-2024", "BillNo.|Table.|Time|Amt|Reason", "4|T2|09:00 PM|90.00|Owner's guest",
                "TOTAL -|||90.00|", "TOTAL -|||90.00|"), register(h -> h.lay_compli));
    }

    @Test
    public void theModifiedBillsRegisterListsWhoChangedABillAndWhen() throws Exception {
        // Only bill 2 was marked modified; its row shows who changed it and when.
        assertEquals(Arrays.asList("05-03-2024", "BillNo.|Time|Amt|Received|Modified By|Modified On",
                "2|02:00 PM|90.00|90.00|Administrator|05-03-2024 02:10 PM", "TOTAL -||90.00|90.00||", "TOTAL -||90.00|90.00||"),
                register(h -> h.lay_modified_bills));
    }

    @Test
    public void theSalesRegisterIsMailedToTheHotelsAddress() throws Exception {
        marchBills();
        bill_rpt screen = Sales.open(h -> h.lay_bill_reg);
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        click(screen, R.id.btn_load);
        // Only the start date is picked; the mail check needs nothing more than a loaded register.
        waitFor("the bills", () -> screen.tbl_bill_report.getChildCount() > 0);
        Sales.deviceStorage();
        click(screen, R.id.btn_share_rpt);
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"owner@greenvalley.test"}, share.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** March's bills and a bill of the Bar outlet on 6 March; opens a sale report and loads March 2024. */
    static daywise_sale_rpt saleReport(java.util.function.Function<home, android.view.View> item, int outlet) throws Exception {
        marchBills();
        Backend.exec("INSERT INTO outlet (OutletID, hotel_id, OutletName, DisplayIndex) VALUES (2, 1, 'Bar', 2)");
        // A sale of 180 at table 0, then moved to outlet 2 (Bar) on 6 March.
        int bar = Sales.bill(6, "2024-03-06 22:00", 0, 1, 1, 0, PANEER);
        Backend.exec("UPDATE bill SET outlet_id = 2 WHERE Invoice_id = ?", bar);
        daywise_sale_rpt screen = Sales.open(item);
        // A negative outlet leaves the outlet spinner alone for reports that have none; otherwise
        // the test waits for both outlets and picks one.
        if (outlet >= 0) {
            waitFor("the outlets", () -> screen.spn_outlet.getCount() == 2);
            screen.spn_outlet.setSelection(outlet);
        }
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        waitFor("the sale", () -> screen.tbl_daywise_sale.getChildCount() > 0);
        return screen;
    }

    @Test
    public void theDaywiseSaleTotalsEachDaysSaleBills() throws Exception {
        daywise_sale_rpt screen = saleReport(h -> h.lay_daywise_sale, -1);
        // 5 March holds bills 1 and 2 (450). 6 March holds bill 5 (90) and the Bar bill (180),
        // making 270. All outlets together come to 4 bills and 720.
        assertEquals(Arrays.asList("Date|Bills|Sale", "05-03-2024|2|450.00", "06-03-2024|2|270.00", "TOTAL -|4|720.00"),
                Sales.shown(screen.tbl_daywise_sale));
    }

    @Test
    public void theDaywiseSaleTotalsALargeSaleToThePaisa() throws Exception {
        marchBills();
        // Raises bill 5 to 200000.01. 6 March then reads 200000.01 and the total 450 + 200000.01 =
        // 200450.01, so the last paisa must not be lost in the sum.
        Backend.exec("UPDATE bill SET Bill_Amount = 200000.01 WHERE Invoice_No = 5");
        daywise_sale_rpt screen = Sales.open(h -> h.lay_daywise_sale);
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        waitFor("the sale", () -> screen.tbl_daywise_sale.getChildCount() > 0);
        // Rows 2 and 3 are the 6 March row and the total; this run has no Bar bill, so the total
        // counts 3 bills.
        assertEquals(Arrays.asList("06-03-2024|1|200000.01", "TOTAL -|3|200450.01"), Sales.shown(screen.tbl_daywise_sale).subList(2, 4));
    }

    @Test
    public void theDaywiseOutletSaleShowsTheChosenOutletsDays() throws Exception {
        daywise_sale_rpt screen = saleReport(h -> h.lay_daywise_outlet_sale, 1);
        // Entry 1 is the Bar: its single 180 bill on 6 March.
        assertEquals(Arrays.asList("Date|Bills|Sale", "06-03-2024|1|180.00", "TOTAL -|1|180.00"),
                Sales.shown(screen.tbl_daywise_sale));
    }

    @Test
    public void theMonthwiseOutletSaleShowsTheChosenOutletsMonths() throws Exception {
        daywise_sale_rpt screen = saleReport(h -> h.lay_monthwise_outlet_sale, 0);
        // Entry 0 is the restaurant: bills 1, 2 and 5 in March, 360 + 90 + 90 = 540.
        assertEquals(Arrays.asList("Month|Bills|Sale", "03-2024|3|540.00", "TOTAL -|3|540.00"), Sales.shown(screen.tbl_daywise_sale));
    }

    @Test
    public void theGstReportTotalsEachTaxOfTheSaleBills() throws Exception {
        Backend.exec("INSERT INTO tax_group (TaxGroupID, hotel_id, TaxGroupName, Percentage)"
                + " VALUES (1, 1, 'CGST', 2.5), (2, 1, 'SGST', 2.5)");
        marchBills();
        // Bills 1, 3 and 5 each get one tax row per group, with the tax as taxable × 2.5 / 100:
        // 9.00, 4.50 and 2.25.
        for (int bill : new int[] {1, 3, 5}) {
            Backend.exec("INSERT INTO bill_tax (Invoice_id, TaxGroupID, Tax_percentage, Tax_Amount) SELECT Invoice_id, g.TaxGroupID,"
                    + " g.Percentage, Taxable_Amount * g.Percentage / 100 FROM bill, tax_group g WHERE Invoice_No = ?", bill);
        }
        daywise_sale_rpt screen = Sales.open(h -> h.lay_gst_report);
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        waitFor("the taxes", () -> screen.tbl_daywise_sale.getChildCount() > 0);
        // Cancelled bill 3 is left out. Each tax covers bills 1 and 5: taxable 360 + 90 = 450 and
        // tax 9.00 + 2.25 = 11.25, and the two taxes total 22.50.
        assertEquals(Arrays.asList("Tax|Rate %|Bills|Taxable|Tax Amount", "CGST|2.50|2|450.00|11.25", "SGST|2.50|2|450.00|11.25",
                "TOTAL -||||22.50"), Sales.shown(screen.tbl_daywise_sale));
    }

    @Test
    public void theItemwiseSaleListsARangesItemsByCategory() throws Exception {
        marchBills();
        menuwise_rpt screen = Sales.open(h -> h.lay_menu_sale);
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        waitFor("the items", () -> screen.tbl_menuwise_report.getChildCount() > 0);
        // March's sale bills only: Paneer Tikka 2 for 360 from bill 1, and Veg Soup 2 for 180 from
        // bills 2 and 5, totalling 4 and 540.
        assertEquals(Arrays.asList("Starters", "Menu|Total Qty|Total Sale", "Paneer Tikka|2|360.00", "Veg Soup|2|180.00",
                "Total -|4|540.00", "Grand Total -|4|540.00"), Sales.shown(screen.tbl_menuwise_report));
    }

    @Test
    public void aCustomerPickedFromTheSearchHasTheirItemsListed() throws Exception {
        customersBills();
        cust_menu_sale screen = Sales.open(h -> h.lay_cust_menusale);
        click(screen, R.id.btn_load);
        // Loading before a customer is chosen shows a toast and nothing else.
        assertEquals("Please Select Customer", toast());
        click(screen, R.id.btn_select_cust);
        search_cust_for_rpt search = start(next(screen));
        waitFor("the customers", () -> search.tbl_cust.getChildCount() > 1);
        // Row 0 is the heading, so row 1 is the first customer. Picking it closes the search and
        // hands the name back to the report.
        search.tbl_cust.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        assertEquals("Ravi Traders", Sales.text(screen, R.id.txt_cust_name));
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        click(screen, R.id.btn_load);
        waitFor("the items", () -> screen.tbl_menuwise_report.getChildCount() > 0);
        // The chosen customer's March items are two Paneer Tikka from bill 1 and one soup from
        // bill 2, 450 in all.
        assertEquals(Arrays.asList("Starters", "Menu|Total Qty|Total Sale", "Paneer Tikka|2|360.00", "Veg Soup|1|90.00",
                "Total -|3|450.00", "Grand Total -|3|450.00"), Sales.shown(screen.tbl_menuwise_report));
    }

    @Test
    public void todaysMenuwiseSaleThatCannotReachTheServerShowsNoEarlierReport() throws Exception {
        todaysBills();
        today_menuwise_sale report = todaysMenuSale();
        // With the report already shown, the server is made unreachable before the reload that
        // ticking "all sections" starts.
        splash.ip_address = "127.0.0.1:1";
        click(report, R.id.chk_all_sections);
        settle();
        // The failed reload must leave the table empty rather than keep the earlier rows.
        assertEquals(0, report.tbl_menuwise_report.getChildCount());
        assertEquals("Unable to Connect", toast());
    }

    /** Opens home's dashboard and its tab. */
    static dashboard dashboardTab(int tab) throws Exception {
        home screen = openHome("no");
        // Drains home's start-up intents so next(screen) answers the dashboard's intent.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents
        }
        screen.lay_dashboard.performClick();
        dashboard board = start(next(screen));
        // Tapping the tab puts that tab's fragment into the dashboard's content_frame.
        board.findViewById(tab).performClick();
        return board;
    }

    @Test
    public void todaysSummaryOpenedFromTheDashboardChartsTheDayAndIsPrinted() throws Exception {
        todaysBills();
        // A running KOT on table 1 for 180 + 90 = 270. The soup taken off it next leaves 180
        // running and 90 in cancelled dishes.
        runningKot(7, 1, new int[] {11, 1, 180}, new int[] {12, 1, 90});
        cancelSoup(7, 1);
        // Three ratings give a count of 3 and an average of (5 + 5 + 4) / 3 = 4.67, shown as 4.7.
        Backend.exec("INSERT INTO feedback (hotel_id, RatingNo) VALUES (1, 5), (1, 5), (1, 4)");
        // Two unsettled January 2024 sales of 90 each make the old-bills list.
        Sales.bill(6, "2024-01-10 12:00", 1, 1, 0, 0, SOUP);
        Sales.bill(7, "2024-01-11 12:00", 1, 1, 0, 0, SOUP);
        // Bill 7 is raised to 200000.01, so the old bills total 90 + 200000.01 = 200090.01.
        Backend.exec("UPDATE bill SET Bill_Amount = 200000.01, Bal_Amount = 200000.01 WHERE Invoice_No = 7");
        try (NetworkPrinter printer = new NetworkPrinter()) {
            networkPrinter("bill", printer);
            dashboard board = dashboardTab(R.id.txt_tab_summary);
            ((frg_summary) board.getSupportFragmentManager().findFragmentById(R.id.content_frame)).lay_summery.performClick();
            today_summery summary = start(next(board));
            // Both the rating average and today's amount arrive asynchronously, so the test waits
            // for both before reading.
            waitFor("today's summary", () -> summary.txt_avrg.getText().length() > 0
                    && summary.txt_invoice_amt.getText().toString().equals("450.00"));
            assertEquals("450.00", summary.txt_invoice_amt.getText().toString());
            assertEquals(Arrays.asList("Card|1|90.00", "Cash|1|360.00"), Sales.shown(summary.tbl_summary).subList(1, 3));
            assertEquals("3 4.7", summary.txt_tot_rat.getText() + " " + summary.txt_avrg.getText());
            assertEquals(Arrays.asList("1|180.00"), Sales.shown(summary.tbl_running_summary).subList(1, 2));
            assertEquals(Arrays.asList("1|90.00"), Sales.shown(summary.tbl_cancel_kot_dish).subList(1, 2));
            String oldBill = Sales.shown(summary.tbl_old_bills).get(1);
            assertTrue(oldBill, oldBill.startsWith("6|10-01-2024 12:00 PM|90.00"));
            // Row 3 is the old-bills total, after the heading and the two bills.
            assertEquals("TOTAL -||200090.01||0.00", Sales.shown(summary.tbl_old_bills).get(3));

            click(summary, R.id.btn_print_summry);
            waitFor("the summary on the printer", () -> printer.text().contains("Outlet Name"));
            String text = printer.text();
            // The invoice line pads its label so the amount sits at a fixed column.
            assertTrue(text, text.contains("SUMMARY REPORT") && text.contains("INVOICE AMOUNT :                        450.00"));
            // Pay mode rows print the name in 5 characters, the count in 18 and the amount in 20,
            // each right-justified.
            assertTrue(text, text.contains(String.format("%1$5s %2$18s %3$20s", "Cash", "1", "360.00")));
            // The cancelled bills block opens after a dashed line and closes with one; its row
            // prints the count in 5 characters and 180.00 in 35.
            assertTrue(text, text.contains("-\n                Cancelled Bills")
                    && text.contains(String.format("%1$5s %2$35s", "1", "180.00") + "\n-"));
        }
    }

    @Test
    public void theDashboardsMenuwiseTabListsTodaysItems() throws Exception {
        todaysBills();
        dashboard board = dashboardTab(R.id.txt_tab_menuwise);
        frg_menuwise tab = (frg_menuwise) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("today's items", () -> tab.tbl_menuwise_report.getChildCount() > 0);
        List<String> rows = Sales.shown(tab.tbl_menuwise_report);
        // Only the two items are checked; other rows the tab adds are not compared.
        assertTrue(rows.toString(), rows.contains("Paneer Tikka|2|360.00") && rows.contains("Veg Soup|1|90.00"));
    }

    @Test
    public void theMenuwiseTabLeftBeforeItsItemsArriveDoesNotCrash() throws Exception {
        todaysBills();
        dashboard board = dashboardTab(R.id.txt_tab_menuwise);
        // Switching tabs straight away, before the menu-wise rows arrive. The late result must not
        // break the bills tab that replaces it.
        board.findViewById(R.id.txt_tab_bills).performClick();
        settle();
        assertTrue(board.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof frg_bill);
    }

    @Test
    public void theKotRegisterKeepsToTheChosenWaiterAndSaysWhenThereIsNothing() throws Exception {
        menuAndTables();
        // A second waiter, user 2, whose only KOT is the soup one below.
        Backend.exec("INSERT INTO users (Userid, hotel_id, UserName, Password, UName) VALUES (2, 1, 'ravi', 'x', 'Ravi')");
        runningKot(1, 1, PANEER);
        runningKot(2, 2, SOUP);
        Backend.exec("UPDATE kot SET user_id = 2 WHERE KotId = 2");
        kot_register screen = Sales.open(h -> h.lay_kot_reg);
        Spinner waiters = screen.findViewById(R.id.spn_user);
        // The waiter spinner is filled asynchronously; its three entries must be there before
        // entry 2 is chosen.
        waitFor("the waiters", () -> waiters.getCount() == 3);
        waiters.setSelection(2);
        click(screen, R.id.btn_load);
        // Choosing that waiter limits the count to its one KOT, the 90 soup.
        waitFor("the waiter's KOTs", () -> Sales.text(screen, R.id.txt_kot_count).equals("1"));
        assertEquals("90.00", Sales.text(screen, R.id.txt_kot_amt));
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        // March 2024 holds no KOTs, so the load answers a toast. The test waits on the toast,
        // which may come after the reply.
        waitFor("the message", () -> "Data Not Found".equals(toast()));
    }

    @Test
    public void aKotRegisterThatCannotReachTheServerShowsNoEarlierReport() throws Exception {
        menuAndTables();
        runningKot(1, 1, PANEER);
        kot_register screen = Sales.open(h -> h.lay_kot_reg);
        click(screen, R.id.btn_load);
        // Today's KOT is loaded first so the screen has rows and totals to lose.
        waitFor("today's KOT", () -> Sales.text(screen, R.id.txt_kot_count).equals("1"));
        splash.ip_address = "127.0.0.1:1";
        Sales.pickDate(screen, R.id.lay_date_from, 2024, 3, 1);
        Sales.pickDate(screen, R.id.lay_date_to, 2024, 3, 31);
        click(screen, R.id.btn_load);
        settle();
        // After the failed load the totals reset to 0.00 and 0 rather than keep today's figures.
        assertEquals("0.00 0", Sales.text(screen, R.id.txt_kot_amt) + " " + Sales.text(screen, R.id.txt_kot_count));
        // The failed load must also empty the table rather than keep today's rows.
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.tbl_bill_report)).getChildCount());
    }
}
