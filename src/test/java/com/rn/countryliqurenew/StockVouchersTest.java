/*
 * Drives the stock voucher screens end to end under Robolectric: opening stock, consumption,
 * wastage, production and purchase. Each test goes from home's expandable menu button to a list
 * fragment, then to a form activity, saves it, and returns to home, where a frg_flag extra picks
 * which list reopens. Most tests seed stores and products with StockScreens.seedStock, and
 * sometimes an opening balance. They then check the outcome twice: in the rows the list shows and
 * in the stock_ledger or account tables read through Backend. Activities are not launched for the
 * test, so after every tap that navigates, the intent it started is fetched with
 * StockScreens.started and built by hand, in that order.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Several form fields and selections are read off the activity classes, as OpeningStock.et_qty or
 * Consumption.sel_store_id, not off the built instance.
 */
public class StockVouchersTest extends JobTestBase {

    @Test
    public void anOpeningStockIsSavedIntoTheStoreAndListed() throws Exception {
        // The seed gives store 1 "Main Store", store 2 "Bar Store", product 21 "Sugar" and product
        // 22 "Flour". All the ids asserted below refer to these.
        StockScreens.seedStock();
        home screen = openHome("no");
        home.expandableButton_opening_stock_master.performClick();
        frg_opening_stock list = (frg_opening_stock) StockScreens.content(screen);
        // The list loads asynchronously, so the empty-list label is only checked once waitFor sees
        // it shown.
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new_purchase.performClick();
        // The click only records a start intent; building the activity from that intent is what
        // runs the form with the app's extras.
        OpeningStock form = Robolectric.buildActivity(OpeningStock.class, StockScreens.started(OpeningStock.class)).setup().get();
        // Lines cannot be added until the store spinner has settled on its default store 1.
        waitFor("the stores", () -> StockScreens.frames() && OpeningStock.sel_store_id.equals("1"));
        // Tapping add before any supplier is picked must stop on the name check, with a toast and
        // no line added.
        form.btn_add.performClick();
        assertEquals("Please Enter Valid Employee Name", ShadowToast.getTextOfLatestToast());

        // One voucher: 10 units of sugar for 400, bill OP-1.
        saveSugar(form, "10", "400", "OP-1");

        // Saving returns to home; that intent carries frg_flag "stock", so the rebuilt home
        // reopens the opening stock list.
        Intent back = StockScreens.started(home.class);
        assertTrue(ShadowToast.showedToast("Save Successfully"));
        assertEquals("stock", back.getStringExtra("frg_flag"));
        // io is the multiplier each ledger row carries. The one opening line of qty 10 sums to
        // 10.000, showing it went in as stock added to store 1.
        assertEquals("10.000", Backend.value("SELECT SUM(io * qty) FROM stock_ledger WHERE store_id = 1 AND product_id = 21"));
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        frg_opening_stock saved = (frg_opening_stock) StockScreens.content(again);
        // Two children means one heading plus the single saved voucher; rows(...).get(0) is that
        // voucher.
        waitFor("the saved voucher", () -> saved.tbl_purchase.getChildCount() == 2);
        // The columns are voucher number, serial, date as dd-MM-yyyy, the picked supplier, the
        // store and the amount to two decimals.
        assertEquals("1|1|" + today() + "|Ravi|Main Store|400.00", StockScreens.rows(saved.tbl_purchase).get(0));

        // the next voucher starts with no lines: the same product is taken again, and only its own line saved
        saved.btn_new_purchase.performClick();
        // The second form is a new activity, so it must start with no lines from the first
        // voucher.
        OpeningStock second = Robolectric.buildActivity(OpeningStock.class, StockScreens.started(OpeningStock.class)).setup().get();
        waitFor("the stores", () -> StockScreens.frames() && OpeningStock.sel_store_id.equals("1"));
        // Adding 2 more to the 10 already held gives 12 in store 1 for product 21.
        saveSugar(second, "2", "80", "OP-2");
        StockScreens.started(home.class);
        assertEquals("12", StockScreens.stock(1, 21));
        // The newest voucher has exactly one ledger line. If the first voucher's line were carried
        // over, this count would be 2.
        assertEquals("1", Backend.value("SELECT COUNT(*) FROM stock_ledger WHERE voucher_id = (SELECT MAX(VoucherId) FROM stock_voucher)"));
    }

    /** Saves an opening stock of Ravi's with one line of sugar. */
    static void saveSugar(OpeningStock form, String qty, String amount, String bill) throws Exception {
        form.et_supplier_name.setText("Rav");
        StockScreens.pick(form.et_supplier_name, 0);
        form.et_prod_name.setText("Sug");
        StockScreens.pick(form.et_prod_name, 0);
        OpeningStock.et_qty.setText(qty);
        OpeningStock.et_amount.setText(amount);
        form.btn_add.performClick();
        OpeningStock.et_bill_nm.setText(bill);
        form.btn_save.performClick();
    }

    @Test
    public void aConsumptionTakesStockOutOfItsStoreButNoMoreThanTheStoreHolds() throws Exception {
        StockScreens.seedStock();
        // Store 1 starts with 10 sugar, so 12 is over the limit and 4 is within it.
        StockScreens.seedOpening(1, 21, 10);
        home screen = openHome("no");
        home.expandableButton_consumption_master.performClick();
        frg_consumption list = (frg_consumption) StockScreens.content(screen);
        list.btn_new_purchase.performClick();
        Consumption form = Robolectric.buildActivity(Consumption.class, StockScreens.started(Consumption.class)).setup().get();
        waitFor("the stores", () -> StockScreens.frames() && Consumption.sel_store_id.equals("1"));

        form.et_supplier_name.setText("Rav");
        StockScreens.pick(form.et_supplier_name, 0);
        form.et_prod_name.setText("Sug");
        StockScreens.pick(form.et_prod_name, 0);
        Consumption.et_qty.setText("12");
        Consumption.et_amount.setText("480");
        form.btn_add.performClick();
        // Asking for 12 out of 10 puts the error on the quantity field itself instead of showing a
        // toast, and no line is added.
        assertEquals("Stock Not Available", String.valueOf(Consumption.et_qty.getError()));
        // A quantity of 4 is within the stock, with an amount of 160.
        Consumption.et_qty.setText("4");
        Consumption.et_amount.setText("160");
        form.btn_add.performClick();
        Consumption.et_bill_nm.setText("C-1");
        form.btn_save.performClick();

        Intent back = StockScreens.started(home.class);
        assertEquals("consumption", back.getStringExtra("frg_flag"));
        // 10 held minus 4 consumed leaves 6.
        assertEquals("6", StockScreens.stock(1, 21));
        frg_consumption saved = (frg_consumption) StockScreens.content(Robolectric.buildActivity(home.class, back).setup().get());
        waitFor("the saved voucher", () -> saved.tbl_purchase.getChildCount() == 2);
        // The amount column shows the consumed line's 160, formatted as 160.00.
        assertEquals("1|1|" + today() + "|Ravi|Main Store|160.00", StockScreens.rows(saved.tbl_purchase).get(0));
    }

    @Test
    public void aDeletedWastageGivesItsStockBackAndIsListedAsDeleted() throws Exception {
        StockScreens.seedStock();
        StockScreens.seedOpening(1, 21, 10);
        home screen = openHome("no");
        home.expandableButton_wastage_master.performClick();
        frg_wastage list = (frg_wastage) StockScreens.content(screen);
        list.btn_new_purchase.performClick();
        Wastage form = Robolectric.buildActivity(Wastage.class, StockScreens.started(Wastage.class)).setup().get();
        waitFor("the stores", () -> StockScreens.frames() && Wastage.sel_store_id.equals("1"));
        form.et_supplier_name.setText("Rav");
        StockScreens.pick(form.et_supplier_name, 0);
        form.et_prod_name.setText("Sug");
        StockScreens.pick(form.et_prod_name, 0);
        // An empty quantity is refused with a toast before any stock check.
        Wastage.et_qty.setText("");
        form.btn_add.performClick();
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        Wastage.et_qty.setText("3");
        Wastage.et_amount.setText("120");
        form.btn_add.performClick();
        Wastage.et_bill_nm.setText("W-1");
        form.btn_save.performClick();
        Intent back = StockScreens.started(home.class);
        // 10 held minus 3 wasted leaves 7.
        assertEquals("7", StockScreens.stock(1, 21));

        home again = Robolectric.buildActivity(home.class, back).setup().get();
        frg_wastage saved = (frg_wastage) StockScreens.content(again);
        waitFor("the saved voucher", () -> saved.tbl_purchase.getChildCount() == 2);
        ((android.view.ViewGroup) saved.tbl_purchase.getChildAt(1)).getChildAt(7).performClick();
        // The confirmation's negative button is the one that goes on with the deletion here.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the deletion", () -> "Wastage Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the voucher gives its 3 units back: 7 becomes 10 again.
        assertEquals("10", StockScreens.stock(1, 21));
        // After the deletion home shows a fresh frg_wastage, so the old reference would still hold
        // stale rows; waitForNew returns the new one.
        frg_wastage reloaded = (frg_wastage) StoreMastersTest.waitForNew(again, saved);
        waitFor("the emptied list", () -> shown(reloaded.txt_notfound));
        reloaded.btn_view_deleted.performClick();
        waitFor("the deleted list", () -> reloaded.tbl_purchase_deleted.getChildCount() == 2);
        // Deleted vouchers list without supplier or store: number, serial, date and amount only.
        assertEquals("1|1|" + today() + "|120.00", StockScreens.rows(reloaded.tbl_purchase_deleted).get(0));
    }

    @Test
    public void aProductionTurnsRawMaterialOfOneStoreIntoAProductInAnother() throws Exception {
        StockScreens.seedStock();
        StockScreens.seedOpening(1, 21, 10);
        home screen = openHome("no");
        home.expandableButton_production_master.performClick();
        frg_production_master list = (frg_production_master) StockScreens.content(screen);
        list.btn_new_purchase.performClick();
        Production form = Robolectric.buildActivity(Production.class, StockScreens.started(Production.class)).setup().get();
        waitFor("the stores", () -> StockScreens.frames() && Production.sel_store_id.equals("1"));
        // The target store is the spinner's second entry; its id must read "2" before lines are
        // added.
        form.spn_to_stores.setSelection(1);
        waitFor("the other store", () -> StockScreens.frames() && Production.sel_to_store_id.equals("2"));
        form.et_supplier_name.setText("Rav");
        StockScreens.pick(form.et_supplier_name, 0);
        // With a supplier picked but no product, add stops on the product check.
        form.btn_add.performClick();
        assertEquals("Please Enter Valid Product Name", ShadowToast.getTextOfLatestToast());
        form.et_prod_name.setText("Sug");
        StockScreens.pick(form.et_prod_name, 0);
        // 4 sugar is taken as raw material from store 1.
        Production.et_qty.setText("4");
        form.btn_add.performClick();
        // The output product has its own name field, quantity and add button, separate from the
        // input line.
        form.et_prod_name_output.setText("Flo");
        StockScreens.pick(form.et_prod_name_output, 0);
        form.et_qty_output.setText("3");
        form.btn_add_output.performClick();
        Production.et_bill_nm.setText("P-1");
        form.btn_save.performClick();

        Intent back = StockScreens.started(home.class);
        assertEquals("production", back.getStringExtra("frg_flag"));
        // Store 1 goes from 10 sugar to 6 after the 4 used.
        assertEquals("6", StockScreens.stock(1, 21));
        // Store 2 gains 3 flour as the product made.
        assertEquals("3", StockScreens.stock(2, 22));
        frg_production_master saved = (frg_production_master) StockScreens.content(Robolectric.buildActivity(home.class, back).setup().get());
        waitFor("the saved voucher", () -> saved.tbl_purchase.getChildCount() == 2);
        // The store column shows source and target as "Main Store > Bar Store". No amount was
        // typed, so the total is 0.00.
        assertEquals("1|1|" + today() + "|Ravi|Main Store > Bar Store|0.00", StockScreens.rows(saved.tbl_purchase).get(0));
    }

    @Test
    public void aPurchaseFromASupplierPutsItsLinesIntoTheirStoresAndIsListed() throws Exception {
        StockScreens.seedStock();
        // ledger_type 1 with LedgerId 8 makes a supplier that the supplier search can find.
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (8, 1, 1, 'Fresh Farms')");
        home screen = openHome("no");
        home.expandableButton_purchase_master.performClick();
        frg_purchase list = (frg_purchase) StockScreens.content(screen);
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new_purchase.performClick();
        PurchaseMaster form = Robolectric.buildActivity(PurchaseMaster.class, StockScreens.started(PurchaseMaster.class)).setup().get();
        // Supplier and product are chosen on their own search screens, each started from the form
        // and built here from its intent.
        form.lay_add_supp.performClick();
        search_supplier suppliers = Robolectric.buildActivity(search_supplier.class, StockScreens.started(search_supplier.class)).setup().get();
        search_supplier.et_cust_name.setText("fresh");
        StockTransferTest.choose(suppliers.tbl_cust, "Fresh Farms");
        form.lay_add_prod.performClick();
        search_product products = Robolectric.buildActivity(search_product.class, StockScreens.started(search_product.class)).setup().get();
        StockTransferTest.choose(products.tbl_products, "Sugar");
        // Picking a product starts prod_details, where the line's rate, store, quantity and taxes
        // are set.
        prod_details line = Robolectric.buildActivity(prod_details.class, StockScreens.started(prod_details.class)).setup().get();
        // The rate is filled from the product as 40.00, and the store defaults to 1.
        waitFor("the rate and store", () -> StockScreens.frames() && line.et_rate.getText().toString().equals("40.00")
                && line.sel_store_id.equals("1"));
        // 5 × 40.00 = 200.00, plus 10 CGST and 10 SGST, gives the 220.00 total asserted below.
        line.et_qty.setText("5");
        line.et_cgst_amt.setText("10");
        line.et_sgst_amt.setText("10");
        line.btn_add.performClick();

        // Adding the line starts PurchaseMaster again; the supplier name survives in its static
        // field across the rebuild.
        PurchaseMaster filled = Robolectric.buildActivity(PurchaseMaster.class, StockScreens.started(PurchaseMaster.class)).setup().get();
        assertEquals("Fresh Farms", PurchaseMaster.et_supplier_name.getText().toString());
        assertEquals(1, filled.lay_products.getChildCount());
        assertEquals("220.00", filled.txt_grand_tot.getText().toString());
        PurchaseMaster.et_bill_nm.setText("FF-17");
        filled.btn_save.performClick();
        Intent back = StockScreens.started(home.class);
        assertEquals("purchase", back.getStringExtra("frg_flag"));
        // No opening stock was seeded, so the purchase alone brings store 1 to 5.
        assertEquals("5", StockScreens.stock(1, 21));
        // Cr - Dr on the supplier's ledger entries comes to the bill's 220.00, so the purchase is
        // posted as owed to the supplier.
        assertEquals("220.00", Backend.value("SELECT SUM(Cr - Dr) FROM account_entry WHERE Head = 'ledger' AND LedgerId = 8"));

        frg_purchase saved = (frg_purchase) StockScreens.content(Robolectric.buildActivity(home.class, back).setup().get());
        waitFor("the purchase", () -> saved.tbl_purchase.getChildCount() == 2);
        assertEquals("1|1|" + today() + "|Fresh Farms|Main Store|220.00", StockScreens.rows(saved.tbl_purchase).get(0));

        // The report is built without an intent; its supplier spinner fills asynchronously, so the
        // test waits for its adapter.
        sundry_creditor_rpt statement = Robolectric.buildActivity(sundry_creditor_rpt.class).setup().get();
        waitFor("the suppliers", () -> ((android.widget.Spinner) statement.findViewById(R.id.spn_supp)).getAdapter() != null);
        // Row 1 of the statement is the purchase posting for bill FF-17, with 220.00 in one amount
        // column, 0.00 in the other and 220.00 as the result.
        assertEquals("1|Purchase bill FF-17|" + today() + "|1|Purchase||220.00|0.00|220.00",
                AccountReportsTest.load(statement, "Fresh Farms", today(), today()).get(1));
    }

    @Test
    public void aSupplierSearchThatFindsNothingOrFailsListsNoneOfTheRowsBefore() throws Exception {
        // Only the supplier is seeded. logIn stands in for the login that openHome performs in the
        // other tests, since the search screen is built directly.
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName) VALUES (8, 1, 1, 'Fresh Farms')");
        logIn();
        search_supplier suppliers = Robolectric.buildActivity(search_supplier.class).setup().get();
        StockScreens.listsNoOldRows(search_supplier.et_cust_name, suppliers.tbl_cust, "Fresh", "1|Fresh Farms||SELECT");
    }

    /**
     * Dates come back as dd-MM-yyyy, matching the date column in the voucher lists.
     */
    static String today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added; day and month are padded to two digits,
        // and the year is not padded.
        return String.format("%02d-%02d-%d", c.get(java.util.Calendar.DAY_OF_MONTH), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.YEAR));
    }
}
