/*
 * Exercises the sale-item and customisable-item screens under Robolectric: creating an item with
 * rates, a store and a picked image, listing and modifying it, attaching servings and per-serving
 * toppings, deleting and reactivating, and adding a unit from the form. Lookup rows are seeded
 * first because the forms fill their spinners from the backend, and each form is built by hand
 * from the intent that home started. Outcomes are read from toasts, the returned frg_flag extra,
 * the rebuilt lists and direct queries on menu, menu_rate, menu_serving and menu_topping.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.MenuScreens.fragment;
import static com.rn.countryliqurenew.MenuScreens.openDrawerItem;
import static com.rn.countryliqurenew.MenuScreens.rowWith;
import static com.rn.countryliqurenew.MenuScreens.rows;
import static com.rn.countryliqurenew.MenuScreens.started;
import static com.rn.countryliqurenew.MenuScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** Sale items and customisable items: the lists, the new-item forms and the modify forms. */
public class MenuItemsTest extends JobTestBase {

    /**
     * Seeds one group, category, sub-category and unit for hotel 1, so each matching spinner on
     * the forms holds exactly one entry.
     */
    static void lookups() throws Exception {
        Backend.exec("INSERT INTO menu_group (GroupID, hotel_id, GroupName) VALUES (1, 1, 'Food')");
        Backend.exec("INSERT INTO menu_category (MenuCategoryID, hotel_id, MenuCategoryName) VALUES (1, 1, 'Veg')");
        Backend.exec("INSERT INTO menu_sub_category (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (1, 1, 'South Indian')");
        Backend.exec("INSERT INTO unit (UnitId, hotel_id, UnitName) VALUES (1, 1, 'Plate')");
    }

    /** Picks an image through the crop stand-in, as the user's "Select image" does. */
    static void pickImage(Activity form) throws Exception {
        // A real 8×8 PNG in the cache directory gives the picker result a readable file Uri.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dosa.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        form.findViewById(R.id.btn_select_img).performClick();
        // Answers the picker that the click started with the file's Uri, which makes the form
        // start the crop screen next.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(form).getNextStartedActivity();
        // The crop activity is run so it produces its own result code and intent, which the form
        // then receives as if the user had confirmed the crop.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        shadowOf(form).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
    }

    /**
     * Native graphics lets the PNG decode into a real drawable, which the image views on the form
     * and the modify screen must hold.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSaleItemIsCreatedWithItsRatesAndImageListedAndModified() throws Exception {
        // Picasso loads the saved image on the modify screen; registering its provider gives it
        // the context it needs in a test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        lookups();
        // Two stores, so the consumption spinner must reach a count of 2; position 1 is Kitchen
        // Store, checked again on the modify screen.
        Backend.exec("INSERT INTO store (StorId, hotel_id, StoreName) VALUES (1, 1, 'Bar Store'), (2, 1, 'Kitchen Store')");
        home screen = openHome("no");
        Fragment list = openDrawerItem(screen, R.id.lay_sales_item);
        list.getView().findViewById(R.id.btn_new_menu).performClick();
        menu_form form = Robolectric.buildActivity(menu_form.class, started(screen, menu_form.class)).setup().get();
        // Waiting on both loads keeps the selection below from landing on a half-filled spinner.
        waitFor("the outlet rates and stores", () -> form.allEds.size() == 1 && form.spn_consumption_frm_store.getCount() == 2);
        form.spn_consumption_frm_store.setSelection(1);
        assertEquals("Food", form.spn_group.getSelectedItem().toString());
        type(form, R.id.et_item_nm, "Masala Dosa");
        type(form, R.id.et_display_indx, "1");
        type(form, R.id.et_purchase_rate, "40");
        type(form, R.id.et_con_factor, "1");
        form.allEds.get(0).setText("120");
        pickImage(form);
        assertNotNull(((ImageView) form.findViewById(R.id.img_menu)).getDrawable());
        click(form, R.id.btn_menu_save);

        Intent back = started(form, home.class);
        assertEquals("menu", back.getStringExtra("frg_flag"));
        // The form finishes itself after starting home, so the rebuilt home is the only screen
        // left.
        assertTrue(form.isFinishing());
        assertEquals("Saved Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout items = fragment(again).getView().findViewById(R.id.tbl_menus);
        rowWith(items, "Masala Dosa");
        // The second row of the list holds the sub-category heading South Indian.
        assertEquals("South Indian", rows(items).get(1));

        // Child 2 of an item row opens its modify screen; child 3 deletes it.
        rowWith(items, "Masala Dosa").getChildAt(2).performClick();
        modify_menu modify = Robolectric.buildActivity(modify_menu.class, started(again, modify_menu.class)).setup().get();
        waitFor("the item's details", () -> "Masala Dosa".equals(MenuScreens.text(modify.findViewById(R.id.et_item_nm))));
        waitFor("the item's rates", () -> modify.allEds.size() == 1);
        // Picasso batches its results for 200 ms of the (paused) clock
        waitFor("the item's image", () -> {
            // Each poll moves the paused clock 100 ms, so Picasso's 200 ms batch is delivered
            // after two polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) modify.findViewById(R.id.img_menu)).getDrawable() != null;
        });
        assertEquals("120.00", modify.allEds.get(0).getText().toString());
        // Plate is the only seeded unit; Kitchen Store shows the store chosen at creation was
        // saved.
        assertEquals("Plate", modify.spn_sale_un.getSelectedItem().toString());
        assertEquals("Kitchen Store", modify.spn_consumption_frm_store.getSelectedItem().toString());
        modify.allEds.get(0).setText("130");
        click(modify, R.id.btn_menu_save);
        waitForToast("Modified Successfully");
        assertEquals("menu", started(modify, home.class).getStringExtra("frg_flag"));
        // The modified 130 is stored for outlet 1 with two decimals.
        assertEquals("130.00", Backend.value("SELECT Rate FROM menu_rate WHERE MenuId = 1 AND OutletID = 1"));
    }

    /** The new-item form, from the drawer, of a customisable "Pizza" with multiple servings ticked; the topping Cheese exists. */
    static menu_form_customize customisablePizza() throws Exception {
        // One topping category holding Cheese at rate 20, the rate later found on the saved
        // topping row.
        Backend.exec("INSERT INTO topping_category (TopCatId, hotel_id, TopCatName) VALUES (1, 1, 'Extras')");
        Backend.exec("INSERT INTO topping (ToppingId, hotel_id, ToppingName, TopCatId, Rate) VALUES (1, 1, 'Cheese', 1, 20)");
        home screen = openHome("no");
        openDrawerItem(screen, R.id.lay_sales_item_customize).getView().findViewById(R.id.btn_new_menu).performClick();
        menu_form_customize form = Robolectric.buildActivity(menu_form_customize.class,
                started(screen, menu_form_customize.class)).setup().get();
        waitFor("the outlet rates", () -> form.allEds.size() == 1);
        type(form, R.id.et_item_nm, "Pizza");
        type(form, R.id.et_display_indx, "1");
        // Position 1 of the item-mode spinner reads Production on the modify screen.
        form.spn_item_mode.setSelection(1);
        form.allEds.get(0).setText("200");
        // Ticking multiple servings reveals the customisation section where servings and toppings
        // are chosen.
        click(form, R.id.chk_multiple_ser);
        return form;
    }

    @Test
    public void aCustomisableItemIsCreatedWithItsServingsAndToppingsAndModified() throws Exception {
        lookups();
        Backend.exec("INSERT INTO serving (ServingID, hotel_id, ServingName, Rate) VALUES (1, 1, 'Large', 50)");
        menu_form_customize form = customisablePizza();
        assertTrue(shown(form.findViewById(R.id.lay_customization)));

        click(form, R.id.btn_add_ser);
        Dialog servings = MenuScreens.dialogWith(R.id.tbl_serving);
        // Child 2 of a row in the servings dialog ticks it; saving the dialog copies ticked
        // servings into the form's selected table.
        rowWith(servings.findViewById(R.id.tbl_serving), "Large").getChildAt(2).performClick();
        servings.findViewById(R.id.btn_m_grp_save).performClick();
        ViewGroup large = rowWith(form.findViewById(R.id.tbl_sel_servings), "Large");
        // Child 3 of a selected serving opens the toppings dialog for that serving only.
        large.getChildAt(3).performClick();
        Dialog toppings = MenuScreens.dialogWith(R.id.tbl_toppings);
        rowWith(toppings.findViewById(R.id.tbl_toppings), "Cheese").getChildAt(2).performClick();
        toppings.findViewById(R.id.btn_m_grp_save).performClick();
        click(form, R.id.btn_menu_save);

        Intent back = started(form, home.class);
        assertEquals("menu_cust", back.getStringExtra("frg_flag"));
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        rowWith(fragment(again).getView().findViewById(R.id.tbl_menus), "Pizza").getChildAt(2).performClick();
        modify_menu_customize modify = Robolectric.buildActivity(modify_menu_customize.class,
                started(again, modify_menu_customize.class)).setup().get();
        // The modify screen rebuilds both selected tables from the saved rows.
        rowWith(modify.findViewById(R.id.tbl_sel_servings), "Large");
        rowWith(modify.findViewById(R.id.tbl_sel_toppings), "Cheese");
        assertEquals("Production", modify.spn_item_mode.getSelectedItem().toString());
        waitFor("the outlet rates", () -> modify.allEds.size() == 1);
        modify.allEds.get(0).setText("220");
        click(modify, R.id.btn_menu_save);
        waitForToast("Modified Successfully");
        assertEquals("menu_cust", started(modify, home.class).getStringExtra("frg_flag"));
        // menu_serving keeps serving 1 on outlet 1 at the serving's rate 50.00 for menu 1;
        // menu_topping ties Cheese to serving 1 at its rate 20.00.
        assertEquals("1|1|50.00|1", Backend.value("SELECT CONCAT_WS('|', ServingID, OutletID, Rate, MenuId) FROM menu_serving"));
        assertEquals("1|1|1|20.00", Backend.value("SELECT CONCAT_WS('|', ToppingId, ServingId, SectionId, Rate) FROM menu_topping"));
        // Only the item's own rate changed to 220; the serving and topping rows keep the values
        // checked above.
        assertEquals("220.00", Backend.value("SELECT Rate FROM menu_rate WHERE OutletID = 1"));
    }

    @Test
    public void aToppingUntickedUnderOneServingStaysUnderTheOther() throws Exception {
        lookups();
        Backend.exec("INSERT INTO serving (ServingID, hotel_id, ServingName, Rate) VALUES (1, 1, 'Large', 50), (2, 1, 'Small', 30)");
        menu_form_customize form = customisablePizza();
        click(form, R.id.btn_add_ser);
        Dialog servings = MenuScreens.dialogWith(R.id.tbl_serving);
        rowWith(servings.findViewById(R.id.tbl_serving), "Large").getChildAt(2).performClick();
        rowWith(servings.findViewById(R.id.tbl_serving), "Small").getChildAt(2).performClick();
        servings.findViewById(R.id.btn_m_grp_save).performClick();
        // Cheese is ticked under Large, ticked under Small, then clicked again under Small, which
        // unticks it there only.
        for (String serving : new String[] {"Large", "Small", "Small"}) {
            rowWith(form.findViewById(R.id.tbl_sel_servings), serving).getChildAt(3).performClick();
            Dialog toppings = MenuScreens.dialogWith(R.id.tbl_toppings);
            rowWith(toppings.findViewById(R.id.tbl_toppings), "Cheese").getChildAt(2).performClick();
            toppings.findViewById(R.id.btn_m_grp_save).performClick();
        }
        click(form, R.id.btn_menu_save);
        started(form, home.class);
        // One pair remains, topping 1 under serving 1 (Large); if the last click cleared Cheese
        // everywhere the result would be empty, and if it cleared nothing a 1|2 pair would follow.
        assertEquals("1|1", Backend.value("SELECT GROUP_CONCAT(CONCAT_WS('|', ToppingId, ServingId)) FROM menu_topping"));
    }

    @Test
    public void aCustomisableItemWithoutMultipleServingsOpensWithThemOffWhileNoCategoryExists() throws Exception {
        // An item of kind custom with no topping category seeded, so the modify screen loads with
        // nothing to customise.
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, item_kind, MenuName, MenuPrintingName) VALUES (1, 1, 'custom', 'Soup', 'Soup')");
        logIn();
        // Opened straight from an intent carrying only menu_id, as the list row would.
        modify_menu_customize modify = Robolectric.buildActivity(modify_menu_customize.class,
                new Intent().putExtra("menu_id", "1")).setup().get();
        waitFor("the item's details", () -> "Soup".equals(MenuScreens.text(modify.findViewById(R.id.et_item_nm))));
        assertFalse(((CheckBox) modify.findViewById(R.id.chk_multiple_ser)).isChecked());
        // With multiple servings off, the customisation section stays hidden.
        assertFalse(shown(modify.findViewById(R.id.lay_customization)));
    }

    @Test
    public void menuFormOpenedByAStockFormChecksTheDirectSaleRatesAndReturnsThere() throws Exception {
        lookups();
        logIn();
        // product_from set to purchase marks the form as opened from a stock form, which changes
        // what it checks and where it goes after saving.
        splash.loginPrefsEditor.putString("product_from", "purchase").commit();
        // Built without an intent, as a screen opened by another form rather than from home.
        menu_form form = Robolectric.buildActivity(menu_form.class).setup().get();
        waitFor("the units", () -> form.spn_sale_un.getCount() == 1);
        type(form, R.id.et_item_nm, "Soda");
        type(form, R.id.et_display_indx, "1");
        type(form, R.id.et_con_factor, "1");
        // In the default item mode a missing purchase rate blocks saving.
        click(form, R.id.btn_menu_save);
        assertEquals("Please Enter Purchase Rate", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Position 1 of the item mode lets the same form save without a purchase rate, stored as
        // 0.00.
        form.spn_item_mode.setSelection(1);
        click(form, R.id.btn_menu_save);
        waitForToast("Saved Successfully");
        assertTrue(form.isFinishing());
        // No home intent is started: the form only finishes, returning to the screen that opened
        // it.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        assertEquals("1|0.00|sale", Backend.value("SELECT CONCAT_WS('|', Item_Mode, PurchaseRate, item_kind) FROM menu WHERE MenuName = 'Soda'"));
    }

    @Test
    public void aDeletedItemLeavesTheListsAndIsActivatedAgain() throws Exception {
        MenuDetailsTest.items();
        home screen = openHome("no");
        Fragment list = openDrawerItem(screen, R.id.lay_sales_item);
        // Child 3 deletes the row, but only once the confirm dialog is accepted.
        rowWith(list.getView().findViewById(R.id.tbl_menus), "Idli").getChildAt(3).performClick();
        MenuScreens.confirm();
        waitForToast("MENU Deleted Successfully");
        // Deleting replaces the list fragment; the wait needs the new instance and three rows,
        // Idli's gone.
        waitFor("the list without Idli", () -> fragment(screen) != list && rows(fragment(screen).getView().findViewById(R.id.tbl_menus)).size() == 3);

        screen.expandableButton_menu_details_for_ordering.performClick();
        waitFor("menu details", () -> fragment(screen) instanceof frg_menu_modify);
        android.view.View page = fragment(screen).getView();
        rowWith(page.findViewById(R.id.tbl_menus), "Masala Dosa");
        // Menu details lists active items only, so it too has three rows.
        assertEquals(3, rows(page.findViewById(R.id.tbl_menus)).size());
        page.findViewById(R.id.btn_view_deleted).performClick();
        // Child 2 of a deleted row reactivates it after confirmation; home then switches back to
        // the sale-item list, where Idli reappears.
        rowWith(page.findViewById(R.id.tbl_menu_deleted), "Idli").getChildAt(2).performClick();
        MenuScreens.confirm();
        waitForToast("MENU Activated Successfully");
        waitFor("the sale items", () -> fragment(screen) instanceof frg_menu);
        rowWith(fragment(screen).getView().findViewById(R.id.tbl_menus), "Idli");
    }

    @Test
    public void anActivationThatFailsInMenuDetailsIsNotReportedAsDone() throws Exception {
        MenuDetailsTest.items();
        // Idli is deactivated directly so it starts in the deleted list without a delete round
        // trip.
        Backend.exec("UPDATE menu SET active = 0 WHERE MenuName = 'Idli'");
        home screen = openHome("no");
        screen.expandableButton_menu_details_for_ordering.performClick();
        waitFor("menu details", () -> fragment(screen) instanceof frg_menu_modify);
        android.view.View page = fragment(screen).getView();
        page.findViewById(R.id.btn_view_deleted).performClick();
        ViewGroup idli = rowWith(page.findViewById(R.id.tbl_menu_deleted), "Idli");
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the activation fails
        idli.getChildAt(2).performClick();
        MenuScreens.confirm();
        waitForToast("Unable to activate, please try again");
        // The address is restored only after the failure toast, so the request fails before the
        // real backend is back.
        splash.ip_address = address;
        // The success toast must never have appeared, not merely be absent as the latest one.
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("MENU Activated Successfully"));
    }

    @Test
    public void aUnitIsAddedFromTheFormOnceAndOfferedAtOnce() throws Exception {
        lookups();
        logIn();
        menu_form form = Robolectric.buildActivity(menu_form.class).setup().get();
        waitFor("the units", () -> form.spn_purchase_unit.getCount() == 1);
        click(form, R.id.img_add_new);
        Dialog unit = MenuScreens.dialogWith(R.id.et_table_nm);
        // plate differs from the seeded Plate only in case and is still refused as a duplicate.
        MenuScreens.type(unit, R.id.et_table_nm, "plate");
        unit.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast("This Unit is Already Added");
        MenuScreens.type(unit, R.id.et_table_nm, "Bottle");
        unit.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast("Unit Saved Successfully");
        // The new unit appears at once in both the purchase and sale spinners, without reopening
        // the form.
        waitFor("the new unit", () -> form.spn_purchase_unit.getCount() == 2 && form.spn_sale_un.getCount() == 2);
        // Adding a unit does not reload the outlet rate fields into duplicates; one field remains.
        assertEquals(1, form.allEds.size());
    }
}
