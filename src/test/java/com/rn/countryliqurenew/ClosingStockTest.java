/*
 * Drives the closing-stock and physical-stock screens under Robolectric against a seeded backend,
 * and checks both what the screens show and what lands in the database. Each test seeds stores,
 * items and opening quantities through StockScreens. It then opens a screen, either by following
 * the intent the previous screen started or by building it directly after logIn. It waits with
 * waitFor for each asynchronous load before acting. A closing count becomes a bill for the store's
 * customer, priced on the quantity sold, which is the opening stock minus the count.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ClosingStockTest extends JobTestBase {

    /**
     * Item 21 opens at 10 in store 1, so a count of 7 means 3 sold, billed as 3 x 40.00 = 120.00
     * to Shop One. Recounting to 5 raises the bill to 5 x 40.00 = 200.00.
     */
    @Test
    public void aCountNoGreaterThanTheOpeningStockBillsTheSoldQuantityToTheStoresCustomer() throws Exception {
        StockScreens.seedStock();
        StockScreens.seedOpening(1, 21, 10);
        // Ledger type 2 with store_id 1 makes Shop One the customer that a count of store 1 is
        // billed to.
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, store_id) VALUES (6, 1, 2, 'Shop One', 1)");
        home screen = openHome("no");
        home.expandableButton_material_closing_stock.performClick();
        main_closing_stock list = Robolectric.buildActivity(main_closing_stock.class, StockScreens.started(main_closing_stock.class)).setup().get();
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new.performClick();
        activity_closing_stock count = Robolectric.buildActivity(activity_closing_stock.class,
                StockScreens.started(activity_closing_stock.class)).setup().get();
        // Exactly one count editor means the store's single item has been drawn.
        waitFor("the store's items", () -> StockScreens.frames() && count.allEds.size() == 1);
        EditText closing = count.allEds.get(0);

        // 12 is above the opening 10, so the screen refuses it with a toast and clears the field.
        closing.setText("12");
        assertEquals("Closing stock cannot be greater than opening stock", ShadowToast.getTextOfLatestToast());
        assertEquals("", closing.getText().toString());
        closing.setText("7");
        // The bill updates as the count is typed: (10 - 7) x 40.00 = 120.0, shown unpadded here
        // but as 120.00 in the list.
        assertEquals("120.0", count.txt_bill_amt.getText().toString());
        count.et_bill_nm.setText("B-1");
        count.btn_save.performClick();
        waitFor("the save", () -> ShadowToast.showedToast("Save Successfully"));
        // The saved count replaces the stock of item 21 in store 1.
        assertEquals("7", StockScreens.stock(1, 21));
        assertEquals("3 x 40.00", Backend.value("SELECT CONCAT(ItemQty, ' x ', ItemRate) FROM bill_item"));
        waitFor("the reloaded list", () -> list.tbl_list.getChildCount() == 2);
        assertEquals(Arrays.asList("1|B-1|" + StockVouchersTest.today() + "|Shop One|Main Store|120.00"),
                StockScreens.rows(list.tbl_list));

        // Tapping the voucher row opens the modify screen, which reloads the bill number and the
        // count with three decimals.
        list.tbl_list.getChildAt(1).performClick();
        modify_closeing_stock recount = Robolectric.buildActivity(modify_closeing_stock.class,
                StockScreens.started(modify_closeing_stock.class)).setup().get();
        waitFor("the saved count", () -> StockScreens.frames() && recount.allEds.size() == 1);
        assertEquals("B-1", recount.et_bill_nm.getText().toString());
        assertEquals("7.000", recount.allEds.get(0).getText().toString());
        recount.allEds.get(0).setText("5");
        recount.btn_save.performClick();
        waitFor("the modified count", () -> ShadowToast.showedToast("Modified Successfully"));
        // The recount sets stock to 5, and the list reloads with (10 - 5) x 40.00 = 200.00.
        assertEquals("5", StockScreens.stock(1, 21));
        waitFor("the reloaded list", () -> StockScreens.rows(list.tbl_list).get(0).endsWith("|200.00"));
    }

    /**
     * The count of 7 is typed while store 1 is shown. Switching the customer to Shop Two reloads
     * the form with store 2's items, so the save must write neither a bill item nor a closing
     * stock_ledger row for item 21.
     */
    @Test
    public void aCountForAnotherCustomersStoreSendsOnlyThatStoresItems() throws Exception {
        StockScreens.seedStock();
        StockScreens.seedOpening(1, 21, 10);
        StockScreens.seedOpening(2, 22, 5);
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, store_id) VALUES (6, 1, 2, 'Shop One', 1),"
                + " (7, 1, 2, 'Shop Two', 2)");
        logIn();
        activity_closing_stock count = Robolectric.buildActivity(activity_closing_stock.class).setup().get();
        waitFor("the main store's items", () -> StockScreens.frames() && count.menu_ids.contains("21"));
        count.allEds.get(0).setText("7");

        count.spn_cust.setSelection(1);
        waitFor("the bar store's items", () -> StockScreens.frames() && count.menu_ids.contains("22"));
        count.et_bill_nm.setText("B-2");
        count.btn_save.performClick();
        waitFor("the save", () -> ShadowToast.showedToast("Save Successfully"));
        assertEquals("0", Backend.value("SELECT COUNT(*) FROM bill_item"));
        assertEquals("0", Backend.value("SELECT COUNT(*) FROM stock_ledger WHERE kind = 'closing' AND product_id = 21"));
    }

    /**
     * An empty store_id extra opens the search over all stores. The helper gets the search field,
     * the table and the row present beforehand, 1|Main Store||SELECT. The latest toast shows the
     * failed load was reported.
     */
    @Test
    public void aStoreSearchThatFindsNothingOrFailsListsNoneOfTheRowsBefore() throws Exception {
        StockScreens.seedStock();
        logIn();
        search_store_for_closingstock stores = Robolectric.buildActivity(search_store_for_closingstock.class,
                new Intent().putExtra("store_id", "")).setup().get();
        StockScreens.listsNoOldRows(search_store_for_closingstock.et_cust_name, stores.tbl_cust, "Main", "1|Main Store||SELECT");
        assertEquals("Could not load stores", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Item 22 holds 5 at 30.00 = 150.00 and item 21 holds 10 at 40.00 = 400.00, for a total of
     * 550.00. The table has one child more than the rows returned.
     */
    @Test
    public void physicalStockShowsWhatEachStoreHoldsAndItsValue() throws Exception {
        StockScreens.seedStock();
        StockScreens.seedOpening(1, 21, 10);
        StockScreens.seedOpening(2, 22, 5);
        home screen = openHome("no");
        frg_running_tables board = (frg_running_tables) StockScreens.content(screen);
        board.getView().findViewById(R.id.lay_phy).performClick();
        physical_stk report = Robolectric.buildActivity(physical_stk.class, StockScreens.started(physical_stk.class)).setup().get();
        waitFor("all stores", () -> StockScreens.frames() && report.tbl_list.getChildCount() == 4);
        assertEquals(Arrays.asList("1|Flour|5.00|Kg|30.00|150.00", "2|Sugar|10.00|Kg|40.00|400.00", "Total||||550.00"),
                StockScreens.rows(report.tbl_list));

        // Spinner entry 1 limits the report to the main store, leaving only the Sugar row and the
        // total.
        report.spn_stores.setSelection(1);
        waitFor("the main store", () -> StockScreens.frames() && report.tbl_list.getChildCount() == 3);
        assertTrue(StockScreens.rows(report.tbl_list).get(0).startsWith("1|Sugar|10.00|"));
    }

    /**
     * With Flour's purchase rate set to NULL, its value counts as zero, so the total is only
     * Sugar's 10 x 40.00 = 400.00.
     */
    @Test
    public void physicalStockTotalsAnItemWithoutAPurchaseRateAsNothing() throws Exception {
        StockScreens.seedStock();
        Backend.exec("UPDATE menu SET PurchaseRate = NULL WHERE MenuID = 22");
        StockScreens.seedOpening(1, 21, 10);
        StockScreens.seedOpening(2, 22, 5);
        logIn();
        physical_stk report = Robolectric.buildActivity(physical_stk.class).setup().get();
        waitFor("all stores", () -> StockScreens.frames() && report.tbl_list.getChildCount() == 4);
        assertEquals("Total||||400.00", StockScreens.rows(report.tbl_list).get(2));
    }
}
