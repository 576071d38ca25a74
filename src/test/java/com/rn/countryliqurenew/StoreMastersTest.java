package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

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

    @Test
    public void aRawMaterialCategoryAndASubCategoryUnderItAreSavedAndListed() throws Exception {
        home screen = openHome("no");
        home.expandableButton_material_category.performClick();
        frg_material_cat cats = (frg_material_cat) StockScreens.content(screen);
        waitFor("the category list", () -> shown(cats.txt_notfound));
        cats.btn_new_cat.performClick();
        Dialog pop = StockScreens.dialog();
        ((EditText) pop.findViewById(R.id.et_cat_nm)).setText("Dairy");
        pop.findViewById(R.id.btn_cat_save).performClick();
        frg_material_cat saved = (frg_material_cat) waitForNew(screen, cats);
        waitFor("the category row", () -> saved.tbl_cats.getChildCount() == 2);
        assertEquals(Arrays.asList("1|Dairy"), StockScreens.rows(saved.tbl_cats));

        home.expandableButton_material_category_sub.performClick();
        frg_material_sub subs = (frg_material_sub) StockScreens.content(screen);
        waitFor("the sub-category list", () -> shown(subs.txt_notfound));
        subs.btn_new_cat.performClick();
        Dialog subPop = StockScreens.dialog();
        Spinner category = subPop.findViewById(R.id.spn_cat);
        waitFor("the categories", () -> category.getCount() == 1);
        ((EditText) subPop.findViewById(R.id.et_cat_nm)).setText("Milk");
        subPop.findViewById(R.id.btn_cat_save).performClick();
        frg_material_cat savedSub = (frg_material_cat) waitForNew(screen, subs);
        waitFor("the sub-category row", () -> savedSub.tbl_cats.getChildCount() == 2);
        assertEquals(Arrays.asList("1|Milk|Dairy"), StockScreens.rows(savedSub.tbl_cats));
    }

    /** Waits until home shows a new fragment in place of the given one. */
    static Object waitForNew(home screen, Object old) throws Exception {
        waitFor("the reloaded list", () -> StockScreens.content(screen) != old);
        return StockScreens.content(screen);
    }
}
