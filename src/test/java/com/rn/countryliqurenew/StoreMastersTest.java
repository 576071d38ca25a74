package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoreMastersTest extends JobTestBase {

    @Test
    public void aNewStoreIsSavedAndListedAndADuplicateIsRefused() throws Exception {
        home screen = openHome("no");
        home.expandableButton_store_master.performClick();
        frg_store stores = (frg_store) StockScreens.content(screen);
        waitFor("the store list", () -> shown(stores.txt_notfound));

        stores.btn_new_store.performClick();
        Dialog pop = StockScreens.dialog();
        ((EditText) pop.findViewById(R.id.et_store_nm)).setText("Main Store");
        pop.findViewById(R.id.btn_store_save).performClick();
        waitFor("the saved toast", () -> "Store Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        frg_store reloaded = (frg_store) StockScreens.content(screen);
        waitFor("the new row", () -> reloaded.tbl_stores.getChildCount() == 2);
        assertEquals(Arrays.asList("1|Main Store"), StockScreens.rows(reloaded.tbl_stores));

        reloaded.btn_new_store.performClick();
        Dialog again = StockScreens.dialog();
        ((EditText) again.findViewById(R.id.et_store_nm)).setText("Main Store");
        again.findViewById(R.id.btn_store_save).performClick();
        waitFor("the refusal", () -> "This store is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
    }
}
