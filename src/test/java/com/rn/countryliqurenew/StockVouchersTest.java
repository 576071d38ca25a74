package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class StockVouchersTest extends JobTestBase {

    @Test
    public void anOpeningStockIsSavedIntoTheStoreAndListed() throws Exception {
        StockScreens.seedStock();
        home screen = openHome("no");
        home.expandableButton_opening_stock_master.performClick();
        frg_opening_stock list = (frg_opening_stock) StockScreens.content(screen);
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new_purchase.performClick();
        OpeningStock form = Robolectric.buildActivity(OpeningStock.class, nextStarted(screen)).setup().get();
        waitFor("the stores", () -> StockScreens.frames() && OpeningStock.sel_store_id.equals("1"));

        form.et_supplier_name.setText("Rav");
        StockScreens.pick(form.et_supplier_name, 0);
        form.et_prod_name.setText("Sug");
        StockScreens.pick(form.et_prod_name, 0);
        OpeningStock.et_qty.setText("10");
        OpeningStock.et_amount.setText("400");
        form.btn_add.performClick();
        OpeningStock.et_bill_nm.setText("OP-1");
        form.btn_save.performClick();

        Intent back = nextStarted(form);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("stock", back.getStringExtra("frg_flag"));
        assertEquals("10.000", Backend.value("SELECT SUM(io * qty) FROM stock_ledger WHERE store_id = 1 AND product_id = 21"));
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        frg_opening_stock saved = (frg_opening_stock) StockScreens.content(again);
        waitFor("the saved voucher", () -> saved.tbl_purchase.getChildCount() == 2);
        assertEquals("1|1|" + today() + "|Ravi|Main Store|400.00", StockScreens.rows(saved.tbl_purchase).get(0));
    }

    static String today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return String.format("%02d-%02d-%d", c.get(java.util.Calendar.DAY_OF_MONTH), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.YEAR));
    }
}
