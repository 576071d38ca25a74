/*
 * Tests the material transfer flow and its pickers. The main test walks the transfer form through
 * two store pickers, the product picker and the line details, building each screen from the intent
 * that StockScreens.started finds. It then saves, and checks both the ledger stock of the two
 * stores and the row the list shows. Other tests check that pickers keep no old rows, that a full
 * line discount is stored as 100 percent, and that a deleted transfer can be activated again.
 * choose and row find a table row by its cell text.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class StockTransferTest extends JobTestBase {

    /** Taps the row of a picker's table that shows the text, once the picker has listed it. */
    static void choose(TableLayout table, String text) throws Exception {
        // waitFor only learns whether the row exists, so the row is looked up again to be tapped.
        waitFor(text + " in the list", () -> row(table, text) != null);
        row(table, text).performClick();
    }

    /**
     * Starts at child 1 to skip the header. The test is a substring match on the joined cell
     * texts, so "Sugar" finds a row like "1|Sugar||SELECT". Returns null when no row matches.
     */
    static ViewGroup row(TableLayout table, String text) {
        for (int i = 1; i < table.getChildCount(); i++) {
            if (StockScreens.texts((ViewGroup) table.getChildAt(i)).contains(text)) {
                return (ViewGroup) table.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTransferMovesStockFromOneStoreToTheOtherAndIsListed() throws Exception {
        StockScreens.seedStock();
        // Puts 10 Sugar (product 21) into Main Store as opening stock at rate 40.
        StockScreens.seedOpening(1, 21, 10);
        home screen = openHome("no");
        home.expandableButton_material_transfer_master.performClick();
        frg_transfer list = (frg_transfer) StockScreens.content(screen);
        list.btn_new_purchase.performClick();
        material_transfer form = Robolectric.buildActivity(material_transfer.class, StockScreens.started(material_transfer.class)).setup().get();

        form.lay_from_store.performClick();
        search_store from = Robolectric.buildActivity(search_store.class, StockScreens.started(search_store.class)).setup().get();
        choose(from.tbl_cust, "Main Store");
        form.lay_to_store.performClick();
        search_store to = Robolectric.buildActivity(search_store.class, StockScreens.started(search_store.class)).setup().get();
        choose(to.tbl_cust, "Bar Store");
        form.lay_add_prod.performClick();
        search_product_transfer products = Robolectric.buildActivity(search_product_transfer.class,
                StockScreens.started(search_product_transfer.class)).setup().get();
        choose(products.tbl_cust, "Sugar");
        prod_details_transfer line = Robolectric.buildActivity(prod_details_transfer.class,
                StockScreens.started(prod_details_transfer.class)).setup().get();
        // The rate comes from Sugar's seeded PurchaseRate of 40 and arrives asynchronously.
        waitFor("the rate", () -> line.et_rate.getText().toString().equals("40.00"));
        line.et_qty.setText("4");
        line.btn_add.performClick();
        // The added line goes into the app's local SQLite table, not into the backend. Its first
        // row must record the from store.
        android.database.Cursor added = new DatabaseHelper(line).getReadableDatabase()
                .rawQuery("SELECT store_id, store_name FROM m_purchase_prod", null);
        added.moveToFirst();
        assertEquals("1|Main Store", added.getString(0) + "|" + added.getString(1));
        added.close();

        // After a line is added, the form is started again, and building it from that intent gives
        // the form with the line.
        material_transfer filled = Robolectric.buildActivity(material_transfer.class, StockScreens.started(material_transfer.class)).setup().get();
        // The employee spinner only settles on Ravi (ledger 5) as the looper advances, which
        // frames() does on each poll.
        waitFor("the employees", () -> StockScreens.frames() && filled.sel_emp_id.equals("5"));
        assertEquals("Main Store", material_transfer.txt_from_name.getText().toString());
        filled.btn_save.performClick();
        Intent back = StockScreens.started(home.class);
        assertEquals("transfer", back.getStringExtra("frg_flag"));
        // Moving 4 of the 10 leaves 6 in Main Store and 4 in Bar Store. StockScreens.stock sums
        // only the ledger rows of active vouchers.
        assertEquals("6", StockScreens.stock(1, 21));
        assertEquals("4", StockScreens.stock(2, 21));

        frg_transfer saved = (frg_transfer) StockScreens.content(Robolectric.buildActivity(home.class, back).setup().get());
        saved.btn_load.performClick();
        waitFor("the transfer", () -> saved.tbl_purchase.getChildCount() == 2);
        // The transfer's amount is 4 × 40 = 160.00.
        assertEquals("1|1|Ravi|" + StockVouchersTest.today() + "|Main Store|Bar Store|160.00",
                StockScreens.rows(saved.tbl_purchase).get(0));
    }

    @Test
    public void aStoreOrProductSearchThatFindsNothingOrFailsListsNoneOfTheRowsBefore() throws Exception {
        StockScreens.seedStock();
        logIn();
        search_store stores = Robolectric.buildActivity(search_store.class, new Intent().putExtra("store_id", "")).setup().get();
        // Searches "Main", then "Mainx", then "Main" again, then "ain" against an unreachable
        // server. The test expects the one row first and no rows in both later checks.
        StockScreens.listsNoOldRows(search_store.et_cust_name, stores.tbl_cust, "Main", "1|Main Store||SELECT");
        search_product_transfer products = Robolectric.buildActivity(search_product_transfer.class).setup().get();
        StockScreens.listsNoOldRows(products.et_cust_name, products.tbl_cust, "Sugar", "1|Sugar||SELECT");
    }

    @Test
    public void aLineDiscountedInFullIsSavedWithNumbersAsItsPercentages() throws Exception {
        StockScreens.seedStock();
        logIn();
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), prod_details_transfer.class)
                .putExtra("prod_id", "21").putExtra("prod_nm", "Sugar").putExtra("type", "new").putExtra("from_store_id", "1");
        prod_details_transfer line = Robolectric.buildActivity(prod_details_transfer.class, start).setup().get();
        waitFor("the rate", () -> line.et_rate.getText().toString().equals("40.00"));
        line.et_qty.setText("1");
        // A discount of 40 on a line of 1 × 40.00 covers the whole line, so disc_per is saved as
        // 100 and igst_per as 0.
        line.et_disc_amt.setText("40");
        line.btn_add.performClick();
        android.database.Cursor saved = new DatabaseHelper(line).getReadableDatabase()
                .rawQuery("SELECT disc_per, igst_per FROM m_purchase_prod", null);
        saved.moveToFirst();
        assertEquals("100|0", saved.getString(0) + "|" + saved.getString(1));
        saved.close();
    }

    @Test
    public void aDeletedTransferCanBeActivatedAgainFromTheDeletedList() throws Exception {
        StockScreens.seedStock();
        // active 0 places the transfer only in the deleted list.
        Backend.exec("INSERT INTO stock_voucher (VoucherId, hotel_id, kind, Refference_No, VoucherDate, Subtotal, active)"
                + " VALUES (7, 1, 'transfer', 'T7', CURRENT_DATE, 50, 0)");
        home screen = openHome("transfer");
        frg_transfer list = (frg_transfer) StockScreens.content(screen);
        list.btn_view_deleted.performClick();
        // Two children means the header plus the one deleted transfer.
        waitFor("the deleted transfer", () -> list.tbl_purchase_deleted.getChildCount() == 2);
        ViewGroup deleted = (ViewGroup) list.tbl_purchase_deleted.getChildAt(1);
        // The row's last cell is the control that starts activation.
        deleted.getChildAt(deleted.getChildCount() - 1).performClick();
        // On this dialog, the negative button is the one that confirms activation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the activation", () -> "Material Transfer Activated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Activation sets active back to 1 in the backend.
        assertEquals("1", Backend.value("SELECT active FROM stock_voucher WHERE VoucherId = 7"));
    }
}
