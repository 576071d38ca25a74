/*
 * Exercises the master screens reached from home: stores, raw material categories and
 * sub-categories, suppliers, raw materials, recipes with their lines, and the per-store product
 * opening view. Create dialogs are fetched through StockScreens.dialog and saved with their own
 * buttons. Lists reload asynchronously, sometimes as a new fragment instance, so tests wait on a
 * row count or on waitForNew before reading rows. Duplicate names are checked by saving the same
 * name again and waiting for the refusal toast. Moves between activities follow the voucher tests:
 * each started intent is fetched and built by hand.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StoreMastersTest extends JobTestBase {

    @Test
    public void aNewStoreIsSavedAndListedAndADuplicateIsRefused() throws Exception {
        home screen = openHome("no");
        home.expandableButton_store_master.performClick();
        frg_store stores = (frg_store) StockScreens.content(screen);
        // The list starts empty; the label is only checked after the asynchronous load shows it.
        waitFor("the store list", () -> shown(stores.txt_notfound));

        stores.btn_new_store.performClick();
        // The new-store button opens a dialog, and StockScreens.dialog hands back that dialog to
        // fill in.
        Dialog pop = StockScreens.dialog();
        ((EditText) pop.findViewById(R.id.et_store_nm)).setText("Main Store");
        pop.findViewById(R.id.btn_store_save).performClick();
        waitFor("the saved toast", () -> "Store Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The content fragment is fetched again after saving, because the list may now be shown by
        // a different instance.
        frg_store reloaded = (frg_store) StockScreens.content(screen);
        waitFor("the new row", () -> reloaded.tbl_stores.getChildCount() == 2);
        // Each row reads serial|name.
        assertEquals(Arrays.asList("1|Main Store"), StockScreens.rows(reloaded.tbl_stores));

        reloaded.btn_new_store.performClick();
        Dialog again = StockScreens.dialog();
        ((EditText) again.findViewById(R.id.et_store_nm)).setText("Main Store");
        again.findViewById(R.id.btn_store_save).performClick();
        // Saving a name that already exists is refused with a toast.
        waitFor("the refusal", () -> "This store is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog stays open, so the name can be changed without starting
        // over.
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
        // Saving a category replaces the list fragment; waitForNew waits for the replacement and
        // returns it.
        frg_material_cat saved = (frg_material_cat) waitForNew(screen, cats);
        waitFor("the category row", () -> saved.tbl_cats.getChildCount() == 2);
        assertEquals(Arrays.asList("1|Dairy"), StockScreens.rows(saved.tbl_cats));

        home.expandableButton_material_category_sub.performClick();
        frg_material_sub subs = (frg_material_sub) StockScreens.content(screen);
        waitFor("the sub-category list", () -> shown(subs.txt_notfound));
        subs.btn_new_cat.performClick();
        Dialog subPop = StockScreens.dialog();
        Spinner category = subPop.findViewById(R.id.spn_cat);
        // The category spinner must hold the one saved category before saving, so the sub-category
        // has a parent to take.
        waitFor("the categories", () -> category.getCount() == 1);
        ((EditText) subPop.findViewById(R.id.et_cat_nm)).setText("Milk");
        subPop.findViewById(R.id.btn_cat_save).performClick();
        // After saving a sub-category, home shows a frg_material_cat list whose rows carry the
        // parent name: "1|Milk|Dairy".
        frg_material_cat savedSub = (frg_material_cat) waitForNew(screen, subs);
        waitFor("the sub-category row", () -> savedSub.tbl_cats.getChildCount() == 2);
        assertEquals(Arrays.asList("1|Milk|Dairy"), StockScreens.rows(savedSub.tbl_cats));
    }

    @Test
    public void aSupplierIsModifiedFromTheStoreListAndANewOneComesBackToIt() throws Exception {
        // The seeded supplier has mobile 900 and an opening balance of 250; the modify below must
        // keep that balance.
        Backend.exec("INSERT INTO ledger (LedgerId, hotel_id, ledger_type, LedgerName, MobileNo, Opning_Balance_Amount) VALUES (8, 1, 1, 'Fresh Farms', '900', 250)");
        home screen = openHome("no");
        home.expandableButton_supplier.performClick();
        frg_supplier list = (frg_supplier) StockScreens.content(screen);
        waitFor("the supplier", () -> list.tbl_supplier.getChildCount() == 2);
        ((ViewGroup) list.tbl_supplier.getChildAt(1)).getChildAt(3).performClick();
        modify_supplier modify = Robolectric.buildActivity(modify_supplier.class, StockScreens.started(modify_supplier.class)).setup().get();
        waitFor("the details", () -> modify.et_ledger_name.getText().toString().equals("Fresh Farms"));
        modify.et_mobile.setText("911");
        modify.btn_save.performClick();
        Intent back = StockScreens.started(home.class);
        assertEquals("supplier", back.getStringExtra("frg_flag"));
        // The controller is kept so home can be paused and resumed later, which reloads the same
        // list.
        ActivityController<home> again = Robolectric.buildActivity(home.class, back).setup();
        frg_supplier modified = (frg_supplier) StockScreens.content(again.get());
        waitFor("the modified supplier", () -> modified.tbl_supplier.getChildCount() == 2);
        assertEquals(Arrays.asList("1|Fresh Farms|911"), StockScreens.rows(modified.tbl_supplier));
        // Only the mobile was edited; the opening balance read back is still 250.00.
        assertEquals("250.00", Backend.value("SELECT Opning_Balance_Amount FROM ledger WHERE LedgerId = 8"));

        modified.btn_new_supplier.performClick();
        Intent create = StockScreens.started(SupplierMaster_exp.class);
        // A supplier created from this list is started with from_flg "purchase".
        assertEquals("purchase", create.getStringExtra("from_flg"));
        SupplierMaster_exp form = Robolectric.buildActivity(SupplierMaster_exp.class, create).setup().get();
        form.et_ledger_name.setText("Green Dairy");
        // The category and sub-category ids are typed straight into their id fields; no picker is
        // used.
        form.txt_cat_id.setText("1");
        form.txt_sub_cat_id.setText("1");
        form.btn_save.performClick();
        // On save the form finishes instead of starting home, so the test waits for isFinishing.
        waitFor("the saved supplier", form::isFinishing);
        // Pausing and resuming home makes the same fragment reload, so the reference from before
        // now shows three children.
        again.pause().resume();
        waitFor("the new supplier", () -> modified.tbl_supplier.getChildCount() == 3);
        // The new supplier's row has an empty mobile column because none was entered.
        assertEquals("2|Green Dairy|", StockScreens.rows(modified.tbl_supplier).get(1));
    }

    @Test
    public void aRawMaterialIsCreatedWithItsCategoryAndUnitAndListedButNotTwice() throws Exception {
        // Category, sub-category and unit all get id 1, so the new raw material can refer to each
        // of them.
        Backend.exec("INSERT INTO material_category (raw_cat_id, hotel_id, raw_cat_name) VALUES (1, 1, 'Dairy')");
        Backend.exec("INSERT INTO material_sub_category (raw_sub_cat_id, hotel_id, raw_cat_id, raw_sub_cat_name) VALUES (1, 1, 1, 'Milk')");
        Backend.exec("INSERT INTO unit (UnitId, hotel_id, UnitName) VALUES (1, 1, 'Kg')");
        home screen = openHome("no");
        screen.expandableButton_material_raw_item.performClick();
        frg_raw_item list = (frg_raw_item) StockScreens.content(screen);
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new_raw.performClick();
        Intent create = StockScreens.started(menu_form_raw.class);
        menu_form_raw form = Robolectric.buildActivity(menu_form_raw.class, create).setup().get();
        // The unit spinner must settle on unit 1 before saving, or the raw material would have no
        // unit.
        waitFor("the unit", () -> StockScreens.frames() && form.sel_unit_id.equals("1"));
        form.et_menu_nm.setText("Butter");
        form.et_purchase_rate.setText("300");
        form.btn_save.performClick();
        Intent back = StockScreens.started(home.class);
        assertEquals("menu_raw", back.getStringExtra("frg_flag"));
        frg_raw_item saved = (frg_raw_item) StockScreens.content(Robolectric.buildActivity(home.class, back).setup().get());
        waitFor("the raw material", () -> saved.tbl_raw.getChildCount() == 2);
        // Each row reads serial, name, category, sub-category, unit, purchase rate.
        assertEquals(Arrays.asList("1|Butter|Dairy|Milk|Kg|300.00"), StockScreens.rows(saved.tbl_raw));

        // The same create intent is reused for a second form; saving the same name again must be
        // refused.
        menu_form_raw again = Robolectric.buildActivity(menu_form_raw.class, create).setup().get();
        waitFor("the unit", () -> StockScreens.frames() && again.sel_unit_id.equals("1"));
        again.et_menu_nm.setText("Butter");
        again.btn_save.performClick();
        waitFor("the refusal", () -> "This Name is Already Exist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecipeOfASaleItemIsSavedListedAndOpenedAgainWithItsRawMaterials() throws Exception {
        StockScreens.seedStock();
        // The menu item gives the recipe a dish to belong to.
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName) VALUES (11, 1, 'Paneer Tikka')");
        home screen = openHome("no");
        screen.expandableButton_receipe.performClick();
        frg_receipe list = (frg_receipe) StockScreens.content(screen);
        waitFor("the empty list", () -> shown(list.txt_notfound));
        list.btn_new_recipe.performClick();
        recipe_form form = Robolectric.buildActivity(recipe_form.class, StockScreens.started(recipe_form.class)).setup().get();
        // On the recipe form, the first picker chooses the dish and the second chooses raw
        // materials, each on its own search screen.
        form.lay_add_supp.performClick();
        search_product_for_recipe menus = Robolectric.buildActivity(search_product_for_recipe.class,
                StockScreens.started(search_product_for_recipe.class)).setup().get();
        StockTransferTest.choose(menus.tbl_cust, "Paneer Tikka");
        form.lay_add_prod.performClick();
        search_raw_product raws = Robolectric.buildActivity(search_raw_product.class, StockScreens.started(search_raw_product.class)).setup().get();
        StockTransferTest.choose(raws.tbl_cust, "Sugar");
        // Choosing a raw material starts prod_details_raw, where its rate fills in as 40.00.
        prod_details_raw line = Robolectric.buildActivity(prod_details_raw.class, StockScreens.started(prod_details_raw.class)).setup().get();
        waitFor("the rate", () -> line.et_rate.getText().toString().equals("40.00"));
        // A quantity of 2 at rate 40.00 gives the recipe's 80.00.
        line.et_qty.setText("2");
        line.btn_add.performClick();
        // After the line is added, recipe_form is started again; the dish name is still held in
        // its static field.
        recipe_form filled = Robolectric.buildActivity(recipe_form.class, StockScreens.started(recipe_form.class)).setup().get();
        assertEquals("Paneer Tikka", recipe_form.et_supplier_name.getText().toString());
        filled.btn_save.performClick();
        Intent back = StockScreens.started(home.class);
        assertEquals("recipe", back.getStringExtra("frg_flag"));

        frg_receipe saved = (frg_receipe) StockScreens.content(Robolectric.buildActivity(home.class, back).setup().get());
        waitFor("the recipe", () -> saved.tbl_recipe.getChildCount() == 2);
        // The row reads serial, dish, date, number of lines (1) and cost 80.00.
        assertEquals("1|Paneer Tikka|" + StockVouchersTest.today() + "|1|80.00", StockScreens.rows(saved.tbl_recipe).get(0));
        ((ViewGroup) saved.tbl_recipe.getChildAt(1)).getChildAt(5).performClick();
        recipe_form opened = Robolectric.buildActivity(recipe_form.class, StockScreens.started(recipe_form.class)).setup().get();
        // The reopened form must load the one saved line back into its product list.
        waitFor("the recipe's raw materials", () -> opened.lay_products.getChildCount() == 1);
        assertEquals("Paneer Tikka", recipe_form.et_supplier_name.getText().toString());
    }

    @Test
    public void aRecipesItemOrRawMaterialSearchThatFindsNothingOrFailsListsNoneOfTheRowsBefore() throws Exception {
        StockScreens.seedStock();
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName) VALUES (11, 1, 'Paneer Tikka')");
        // The search screens are built directly, so logIn is needed first; each search is checked
        // with its own seeded row.
        logIn();
        search_product_for_recipe menus = Robolectric.buildActivity(search_product_for_recipe.class).setup().get();
        StockScreens.listsNoOldRows(menus.et_cust_name, menus.tbl_cust, "Paneer", "1|Paneer Tikka||SELECT");
        search_raw_product raws = Robolectric.buildActivity(search_raw_product.class).setup().get();
        StockScreens.listsNoOldRows(raws.et_cust_name, raws.tbl_cust, "Sugar", "1|Sugar||SELECT");
    }

    @Test
    public void aRecipeLineKeepsTheStoreChosenAndModifyShowsTheSavedLineAgain() throws Exception {
        StockScreens.seedStock();
        logIn();
        // The line screen is started by hand for product 22 with type "new", as a pick from a
        // search screen would start it.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), prod_details_raw.class)
                .putExtra("prod_id", "22").putExtra("prod_nm", "Flour").putExtra("type", "new");
        prod_details_raw line = Robolectric.buildActivity(prod_details_raw.class, start).setup().get();
        // Both stores must be in the spinner and Flour's rate of 30.00 filled in before the store
        // is changed.
        waitFor("the stores", () -> line.spn_stores.getCount() == 2 && line.et_rate.getText().toString().equals("30.00"));
        line.spn_stores.setSelection(1);
        waitFor("the chosen store", () -> StockScreens.frames() && line.sel_store_id.equals("2"));
        line.et_qty.setText("2");
        line.btn_add.performClick();
        // The saved line is read straight from m_purchase_prod, to show that the store actually
        // stored is the one chosen.
        android.database.Cursor saved = new DatabaseHelper(line).getReadableDatabase().rawQuery("SELECT store_id FROM m_purchase_prod", null);
        assertTrue(saved.moveToFirst());
        assertEquals("2", saved.getString(0));
        // The cursor is closed by hand; nothing else closes it.
        saved.close();

        // putExtra changes the same intent, so this start keeps the product extras and only
        // changes the type to "modify".
        prod_details_raw modify = Robolectric.buildActivity(prod_details_raw.class, start.putExtra("type", "modify")).setup().get();
        // The saved quantity comes back shown as "2.0", not as the "2" that was typed.
        waitFor("the saved line", () -> StockScreens.frames() && modify.et_qty.getText().toString().equals("2.0"));
        // In modify mode the store spinner is set back to the store saved with the line.
        assertEquals("Bar Store", modify.spn_stores.getSelectedItem().toString());
    }

    @Test
    public void productOpeningShowsTheOpeningStockOfEachStore() throws Exception {
        StockScreens.seedStock();
        // Store 1 gets 10 sugar and store 2 gets 5 flour, so each store lists only its own
        // product.
        StockScreens.seedOpening(1, 21, 10);
        StockScreens.seedOpening(2, 22, 5);
        home screen = openHome("no");
        screen.expandableButton_prod_opening.performClick();
        frg_prod_opening opening = (frg_prod_opening) StockScreens.content(screen);
        waitFor("the main store", () -> StockScreens.frames() && opening.tbl_opening.getChildCount() == 2);
        // Each row reads serial, product, opening quantity, unit and value.
        assertEquals(Arrays.asList("1|Sugar|10.00|Kg|400.00"), StockScreens.rows(opening.tbl_opening));
        opening.spn_stores.setSelection(1);
        // The row count stays at 2 across the switch, so the wait is on Flour appearing, not on
        // the count.
        waitFor("the bar store", () -> StockScreens.frames() && StockScreens.rows(opening.tbl_opening).get(0).contains("Flour"));
        assertEquals(Arrays.asList("1|Flour|5.00|Kg|200.00"), StockScreens.rows(opening.tbl_opening));
    }

    /** Waits until home shows a new fragment in place of the given one. */
    static Object waitForNew(home screen, Object old) throws Exception {
        // The check is by identity, so it ends only when home shows a different fragment object,
        // even one of the same class.
        waitFor("the reloaded list", () -> StockScreens.content(screen) != old);
        return StockScreens.content(screen);
    }
}
