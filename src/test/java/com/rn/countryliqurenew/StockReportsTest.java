/*
 * Tests the stock report screens against rows written straight into the backend. They cover the
 * stock list by store and group with its printable page, stock in a secondary unit, the per-item
 * moves of a store over a period, a customer's sales against its receipts, the printable transfer
 * list, and the purchase registers. Most tests log in, seed data with stock() or the ReportData
 * helpers, type dates as day-month-year text, press load and wait for the table to fill before
 * comparing its lines. Two tests point splash.ip_address at an unreachable port, then check that a
 * failed reload leaves only the header and shows a toast.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.ReportData.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

public class StockReportsTest extends JobTestBase {

    /** Rice (raw, Grains) in the main store: 10 bought, 3 used; Cola (sale item, Drinks) in the bar: 6 bought. */
    static void stock() throws Exception {
        store(1, "Main Store");
        store(2, "Bar Store");
        item(1, "Rice", true, "Grains", "kg", 50);
        item(2, "Cola", false, "Drinks", "btl", 20);
        purchase(1, "2024-03-01", null, 1, 1, 10, 50);
        purchase(2, "2024-03-01", null, 2, 2, 6, 20);
        voucher(3, "consumption", "2024-03-02", null, 1, null, 150);
        move(3, "consumption", "2024-03-02", 1, 1, -1, 3, 0, 50);
    }

    @Test
    public void theStockOfEveryStoreIsListedByCategoryAndOpensAsAPrintablePage() throws Exception {
        // Seeds StockScreens' data rather than stock(), then saves Sugar through the opening-stock
        // form. The report therefore reads a voucher that the app itself wrote.
        StockScreens.seedStock();
        home screen = openHome("no");
        home.expandableButton_opening_stock_master.performClick();
        frg_opening_stock list = (frg_opening_stock) StockScreens.content(screen);
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new_purchase.performClick();
        OpeningStock form = Robolectric.buildActivity(OpeningStock.class, StockScreens.started(OpeningStock.class)).setup().get();
        // frames() always answers true. Putting it first means each poll advances the looper by 50
        // ms, which lets the store spinner make its first selection.
        waitFor("the stores", () -> StockScreens.frames() && OpeningStock.sel_store_id.equals("1"));
        StockVouchersTest.saveSugar(form, "10", "400", "OP-1");
        // Saving the form starts home. Taking that intent off the shared queue keeps the print
        // intent later in the test from being mixed up with it.
        StockScreens.started(home.class);

        Common_stock_rpt report = Robolectric.buildActivity(Common_stock_rpt.class).setup().get();
        Spinner groups = report.findViewById(R.id.spn_item_grp);
        waitFor("the group types", () -> groups.getAdapter() != null);
        click(report, R.id.btn_load);
        TableLayout table = report.findViewById(R.id.tbl_menuwise_report);
        waitFor("the stock", () -> table.getChildCount() > 0);
        // The saved voucher gives Sugar 10 at 40.00, so its amount is 10 × 40.00 = 400.00.
        assertEquals(asList("", "Menu|Stock|Rate|Amount", "Sugar|10.000  Kg|40.00|400.00|"), lines(table));

        click(report, R.id.btn_print);
        Intent print = nextStarted(report);
        // No single store was chosen, so the print intent carries store_id "0", and the page shows
        // it as "Store : ALL".
        assertEquals("0", print.getStringExtra("store_id"));
        common_stk_webview page = Robolectric.buildActivity(common_stk_webview.class, print).setup().get();
        String html = page(page.printView);
        assertTrue(html.contains("<p>Store : ALL</p>"));
        assertTrue(html.contains("<td>Sugar</td><td>10.000 Kg</td><td>40.00</td><td>400.00</td>"));
        assertTrue(html.contains("Grand Total -</th><th></th><th></th><th>400.00"));
    }

    @Test
    public void oneStoreAndOneGroupNarrowTheStockAndDeletedVouchersCountNowhere() throws Exception {
        logIn();
        stock();
        Common_stock_rpt screen = Robolectric.buildActivity(Common_stock_rpt.class).setup().get();
        Spinner groups = screen.findViewById(R.id.spn_item_grp);
        waitFor("the group types", () -> groups.getAdapter() != null);
        click(screen, R.id.chk_all);
        select(screen.findViewById(R.id.spn_stores), "Main Store");
        select(groups, "Sale Items");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_menuwise_report);
        // The only sale item is Cola, and it is held in Bar Store. Main Store with Sale Items
        // therefore finds nothing: the table is hidden and a dialog says "Data Not Found".
        waitFor("the answer", () -> !shown(table));
        assertEquals("Data Not Found", shadowOf((android.app.AlertDialog) StockScreens.dialog()).getMessage().toString());
        StockScreens.dialog().dismiss();

        select(groups, "Raw Material");
        // Deactivating the consumption voucher removes the 3 used from the count. Rice then shows
        // all 10 bought: 10 × 50.00 = 500.00.
        Backend.exec("UPDATE stock_voucher SET active = 0 WHERE VoucherId = 3");
        click(screen, R.id.btn_load);
        waitFor("the stock", () -> shown(table));
        assertEquals(asList("Grains", "Menu|Stock|Rate|Amount", "Rice|10.000  kg|50.00|500.00|"), lines(table));
    }

    @Test
    public void theStockInTheSecondUnitIsListedForTheStore() throws Exception {
        logIn();
        stock();
        // Gives Cola the secondary unit "case". The report then lists Cola's stock in that unit as
        // 2.000 case, with an empty amount cell.
        Backend.exec("INSERT INTO unit (hotel_id, UnitName) VALUES (1, 'case')");
        Backend.exec("UPDATE menu SET SecondaryUnit = (SELECT UnitId FROM unit WHERE UnitName = 'case') WHERE MenuID = 2");
        voucher(4, "stock", "2024-03-01", null, 2, null, 480);
        move(4, "stock", "2024-03-01", 2, 2, 1, 24, 2, 20);
        Common_stock_rpt2 screen = Robolectric.buildActivity(Common_stock_rpt2.class).setup().get();
        Spinner stores = screen.findViewById(R.id.spn_stores);
        waitFor("the stores", () -> stores.getAdapter() != null);
        select(stores, "Bar Store");
        TableLayout table = screen.findViewById(R.id.tbl_menuwise_report);
        // Waits for the Cola row itself rather than for any row, so the assertion reads the table
        // after the Bar Store selection has loaded.
        waitFor("the stock", () -> lines(table).contains("1|Cola|2.000  case||"));
        assertEquals(asList("Drinks", "No.|Menu|Stock|Amount", "1|Cola|2.000  case||"), lines(table));
    }

    @Test
    public void theMovesOfAStoreOverAPeriodAreListedPerItem() throws Exception {
        logIn();
        stock();
        // The period is 2 to 10 March. The purchase of 5 on the 5th and the transfers on the 7th
        // and 8th fall inside it; the purchase of 10 on the 1st becomes the opening. The closing
        // is 10 + 5 + 1 − 3 − 2 = 11, and the purchase on the 20th counts nowhere.
        purchase(5, "2024-03-05", null, 1, 1, 5, 50);
        transfer(6, "2024-03-07", 1, 2, 1, 2, 50);
        transfer(7, "2024-03-08", 2, 1, 1, 1, 50);
        purchase(8, "2024-03-20", null, 1, 1, 9, 50);
        profit_report screen = Robolectric.buildActivity(profit_report.class).setup().get();
        Spinner stores = screen.findViewById(R.id.spn_store);
        waitFor("the stores", () -> stores.getAdapter() != null);
        select(stores, "Main Store");
        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("2-3-2024");
        ((TextView) screen.findViewById(R.id.txt_date_to)).setText("10-3-2024");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_diff);
        waitFor("the moves", () -> table.getChildCount() > 1);
        assertEquals(asList("No.|Item Name|Opening|In Quantity|To Store|Out Quantity|From Store|Closing",
                "1|Rice|10.000 kg|5.000 kg|1.000|3.000 kg|2.000|11.000 kg"), lines(table));
    }

    @Test
    public void aStoresMovesThatCannotReachTheServerShowNoEarlierReport() throws Exception {
        logIn();
        stock();
        profit_report screen = Robolectric.buildActivity(profit_report.class).setup().get();
        Spinner stores = screen.findViewById(R.id.spn_store);
        waitFor("the stores", () -> stores.getAdapter() != null);
        select(stores, "Main Store");
        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("1-3-2024");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_diff);
        waitFor("the moves", () -> table.getChildCount() > 1);
        // Nothing listens on port 1 of the local host, so the next load fails to connect.
        splash.ip_address = "127.0.0.1:1";
        click(screen, R.id.btn_load);
        settle();
        // Only the header is left: the rows of the first load are cleared instead of staying on
        // screen after the failure.
        assertEquals(asList("No.|Item Name|Opening|In Quantity|To Store|Out Quantity|From Store|Closing"), lines(table));
        assertEquals("Unable to load report", TableServiceBase.toast());
    }

    @Test
    public void whatAStoresCustomerWasSoldAtTheCountsIsSetAgainstWhatItPaid() throws Exception {
        logIn();
        party(5, 2, "Bar Counter", 0);
        account(1, "Cash", 0);
        // The April closing lies outside the range. So sales are 900, receipts are 600, and the
        // difference is 900 − 600 = 300.
        voucher(9, "closing", "2024-03-05", 5, 2, null, 900);
        voucher(10, "closing", "2024-04-05", 5, 2, null, 400);
        voucher(1, "inward", "2024-03-06", 5, 1, 600, true);
        sales_stock_diff screen = Robolectric.buildActivity(sales_stock_diff.class).setup().get();
        Spinner customers = screen.findViewById(R.id.spn_cust);
        waitFor("the customers", () -> customers.getAdapter() != null);
        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("1-3-2024");
        ((TextView) screen.findViewById(R.id.txt_date_to)).setText("31-3-2024");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_diff);
        waitFor("the difference", () -> table.getChildCount() > 1);
        assertEquals(asList("Sales Amount|Received Amount|Difference", "900.00|600.00|300.00"), lines(table));
    }

    @Test
    public void aSalesDifferenceThatCannotReachTheServerShowsNoEarlierReport() throws Exception {
        logIn();
        party(5, 2, "Bar Counter", 0);
        voucher(9, "closing", "2024-03-05", 5, 2, null, 900);
        sales_stock_diff screen = Robolectric.buildActivity(sales_stock_diff.class).setup().get();
        waitFor("the customers", () -> ((Spinner) screen.findViewById(R.id.spn_cust)).getAdapter() != null);
        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("1-3-2024");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_diff);
        waitFor("the difference", () -> table.getChildCount() > 1);
        splash.ip_address = "127.0.0.1:1";
        click(screen, R.id.btn_load);
        settle();
        assertEquals(asList("Sales Amount|Received Amount|Difference"), lines(table));
        assertEquals("Unable to load report", TableServiceBase.toast());
    }

    @Test
    public void theTransfersOfTheListsRangeOpenAsAPrintablePage() throws Exception {
        stock();
        transfer(6, "2024-03-07", 1, 2, 1, 2, 50);
        home screen = openHome("transfer");
        Fragment list = StockScreens.content(screen);
        ((TextView) list.getView().findViewById(R.id.txt_date_from)).setText("1-3-2024");
        ((TextView) list.getView().findViewById(R.id.txt_date_to)).setText("31-3-2024");
        // Once the queue is empty, the intent read after the share click is the print page's
        // intent.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's own start-up intents
        }
        list.getView().findViewById(R.id.btn_share_rpt).performClick();
        Intent print = nextStarted(screen);
        mt_tran_webview page = Robolectric.buildActivity(mt_tran_webview.class, print).setup().get();
        String html = page(page.printView);
        assertTrue(html.contains("<p>From : 1-3-2024  To : 31-3-2024</p>"));
        assertTrue(html.contains("<td>07-03-2024</td><td>Main Store</td><td>Bar Store</td><td>100.00</td>"));
    }

    @Test
    public void thePurchasesOfARangeAreListedAndOneOpensReadOnly() throws Exception {
        logIn();
        party(7, 1, "Agro Traders", 0);
        stock();
        // Every voucher seeded so far gets supplier 7, so the register names Agro Traders. The
        // April purchase lies outside the range, leaving 500.00 + 120.00 = 620.00 in the total.
        Backend.exec("UPDATE stock_voucher SET party_id = 7");
        purchase(5, "2024-04-02", 7, 1, 1, 5, 50);
        ActivityController<purchase_register> register = Robolectric.buildActivity(purchase_register.class).setup();
        purchase_register screen = register.get();
        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("1-3-2024");
        ((TextView) screen.findViewById(R.id.txt_date_to)).setText("31-3-2024");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_report);
        waitFor("the purchases", () -> table.getChildCount() > 2);
        assertEquals(asList("No.|Ref. No.|Date|Supplier|Invoice No|Amount", "1|1|01-03-2024|Agro Traders|INV-1|500.00",
                "2|2|01-03-2024|Agro Traders|INV-2|120.00", "TOTAL:|620.00"), lines(table));
        // Child 0 is the header, so child 1 is the first purchase, INV-1.
        table.getChildAt(1).performClick();
        Intent open = nextStarted(screen);
        assertEquals("register", open.getStringExtra("from"));
        PurchaseMaster form = Robolectric.buildActivity(PurchaseMaster.class, open).setup().get();
        waitFor("the purchase", () -> ((TextView) form.findViewById(R.id.et_bill_nm)).getText().toString().equals("INV-1"));
        // Opening a purchase from the register sets the static flag to "modify". The form shows
        // neither its save button nor its modify button, so it can only be read.
        assertEquals("modify", purchase_register.flag_save_modify);
        assertFalse(shown(form.btn_save) || shown(form.btn_modify));
        // Pausing and resuming the register resets the static flag to "".
        register.pause().resume();
        assertEquals("", purchase_register.flag_save_modify);
    }

    @Test
    public void theItemsPurchasedInARangeAreTotalledPerCategory() throws Exception {
        logIn();
        stock();
        // Only the March purchases count: Rice 10 + 5 = 15 kg at 50 = 750.00, and Cola 6 × 20 =
        // 120.00. That gives a grand total of 21 and 870.00; the consumption does not reduce
        // purchases, and the April purchase of 9 is left out.
        purchase(5, "2024-03-05", null, 1, 1, 5, 50);
        purchase(6, "2024-04-05", null, 1, 1, 9, 50);
        purchase_register_menuwise screen = Robolectric.buildActivity(purchase_register_menuwise.class).setup().get();
        ((TextView) screen.findViewById(R.id.txt_date_from)).setText("1-3-2024");
        ((TextView) screen.findViewById(R.id.txt_date_to)).setText("31-3-2024");
        click(screen, R.id.btn_load);
        TableLayout table = screen.findViewById(R.id.tbl_report);
        waitFor("the items", () -> table.getChildCount() > 2);
        assertEquals(asList("Drinks", "No.|Menu|Qty|Amount", "1|Cola|6.000  btl|120.00", "Total -|6.000|120.00", "Grains",
                "No.|Menu|Qty|Amount", "2|Rice|15.000  kg|750.00", "Total -|15.000|750.00", "Grand Total -|21.000|870.00"), lines(table));
    }

    /**
     * Matches entries by their toString text and selects the first one that matches, then settles
     * so the spinner's listener can run.
     */
    static void select(Spinner spinner, String text) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // A text that no entry shows fails the test and names the missing text.
        throw new AssertionError("no " + text + " to select");
    }
}
