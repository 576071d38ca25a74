/*
 * Drives the menu-master screens from home's drawer and checks each result twice: by the toast and
 * table row on screen, and by the rows Backend reads from the database. The create and createRated
 * helpers share one path: open a master from the drawer, press its new button, fill the dialog,
 * save, wait for the toast, and then fetch the fragment again. Callers look up tables on the
 * fragment these helpers return, not on one they held before the save. Each test starts from
 * openHome and adds any rows it needs directly with Backend.exec.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.MenuScreens.confirm;
import static com.rn.countryliqurenew.MenuScreens.dialogWith;
import static com.rn.countryliqurenew.MenuScreens.openDrawerItem;
import static com.rn.countryliqurenew.MenuScreens.rowWith;
import static com.rn.countryliqurenew.MenuScreens.fragment;
import static com.rn.countryliqurenew.MenuScreens.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import backend.Backend;

/** Menu groups, item groups, categories, sub-categories, servings, toppings and their categories. */
public class MenuMastersTest extends JobTestBase {

    /** Opens a master from the drawer, saves a new entry through its dialog and answers the reloaded screen. */
    static Fragment create(home screen, int item, int newButton, String name, String toast) throws Exception {
        // openDrawerItem clicks the drawer entry and then waits until content_frame holds a
        // fragment, so the new button can be looked up at once.
        Fragment master = openDrawerItem(screen, item);
        master.getView().findViewById(newButton).performClick();
        // Every master created through this helper uses et_menu_k_cat_nm for its name, so one id
        // is enough to find the newest dialog that is showing.
        Dialog dialog = dialogWith(R.id.et_menu_k_cat_nm);
        MenuScreens.type(dialog, R.id.et_menu_k_cat_nm, name);
        MenuScreens.type(dialog, R.id.et_display_indx, "1");
        settle();
        dialog.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast(toast);
        // The fragment is looked up again after saving, and callers search its table for the new
        // row.
        return fragment(screen);
    }

    @Test
    public void groupsCategoriesAndSubCategoriesAreCreatedFromTheDrawer() throws Exception {
        home screen = openHome("no");
        // Each create waits for its own success toast before the next master opens, so one
        // master's toast is never read as another's.
        Fragment f = create(screen, R.id.lay_menu_grp, R.id.btn_new_menu_grp, "Beverages", "Menu Group Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_grp), "Beverages");
        f = create(screen, R.id.lay_item, R.id.btn_new_item_grp, "Liquor", "Item Group Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_item_grp), "Liquor");
        f = create(screen, R.id.lay_cat, R.id.btn_new_menu_k_cat, "Veg", "Category Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_k_cat), "Veg");
        f = create(screen, R.id.lay_subcat, R.id.btn_new_menu_sub, "Starters", "Sub Category Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_sub), "Starters");
        // Only the sub-category is checked in the database. The other three masters are checked
        // through their rows on screen.
        assertEquals("Starters", Backend.value("SELECT MenuSubCategoryName FROM menu_sub_category WHERE CreatedBy = 1"));
    }

    @Test
    public void aMasterRejectsADuplicateNameAndIsModifiedDeletedAndActivated() throws Exception {
        // The row is inserted as 'Food', so the save of "food" below is refused even though the
        // case differs. GroupID 1 is the row that the ModifiedBy query at the end reads.
        Backend.exec("INSERT INTO menu_group (GroupID, hotel_id, GroupName, display_index) VALUES (1, 1, 'Food', 1)");
        home screen = openHome("no");
        create(screen, R.id.lay_menu_grp, R.id.btn_new_menu_grp, "food", "This Menu Group is Already Added");
        // A refused save leaves its dialog showing, so the test closes it before going back to the
        // list.
        dialogWith(R.id.et_menu_k_cat_nm).dismiss();

        Fragment f = fragment(screen);
        TableLayout list = f.getView().findViewById(R.id.tbl_menu_grp);
        // In a group's row, child 2 opens the details dialog for changes and child 3 deletes. In
        // the deleted list, child 2 reactivates.
        rowWith(list, "Food").getChildAt(2).performClick();
        Dialog dialog = dialogWith(R.id.txt_cr_name);
        // The details are filled in after the dialog appears, so typing before "Food" shows up
        // could be overwritten.
        waitFor("the group's details", () -> "Food".equals(MenuScreens.text(dialog.findViewById(R.id.et_menu_k_cat_nm))));
        MenuScreens.type(dialog, R.id.et_menu_k_cat_nm, "Main Course");
        settle();
        dialog.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast("Menu Group Modified Successfully");

        f = fragment(screen);
        list = f.getView().findViewById(R.id.tbl_menu_grp);
        rowWith(list, "Main Course").getChildAt(3).performClick();
        confirm();
        waitForToast("Menu Group Deleted Successfully");
        f = fragment(screen);
        View page = f.getView();
        // page is kept in a local so the lambdas can read it. With the only group deleted, the
        // not-found text is what the list shows.
        waitFor("the empty list", () -> shown(page.findViewById(R.id.txt_notfound)));
        page.findViewById(R.id.btn_view_deleted).performClick();
        rowWith(page.findViewById(R.id.tbl_menu_grp_deleted), "Main Course").getChildAt(2).performClick();
        confirm();
        waitForToast("Menu Group Activated Successfully");
        rowWith(fragment(screen).getView().findViewById(R.id.tbl_menu_grp), "Main Course");
        // ModifiedBy must be 1 after the modify, delete and activate steps.
        assertEquals("1", Backend.value("SELECT ModifiedBy FROM menu_group WHERE GroupID = 1"));
    }

    @Test
    public void aGroupWhoseDeleteFailsIsNotShownAsDeleted() throws Exception {
        Backend.exec("INSERT INTO menu_group (GroupID, hotel_id, GroupName, display_index) VALUES (1, 1, 'Food', 1)");
        home screen = openHome("no");
        Fragment f = openDrawerItem(screen, R.id.lay_menu_grp);
        TableLayout list = f.getView().findViewById(R.id.tbl_menu_grp);
        ViewGroup food = rowWith(list, "Food");
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the delete fails
        food.getChildAt(3).performClick();
        confirm();
        settle();
        // The address is put back before waiting, so a missing toast that throws still leaves the
        // real address for what follows.
        splash.ip_address = address;
        waitForToast("Unable to delete, please try again");
        // The fragment is the same object as before, so the screen was not reloaded the way a
        // successful delete reloads it.
        assertEquals(f, fragment(screen));
    }

    /** Saves a serving or topping through its master's dialog, with the category the spinner offers. */
    static Fragment createRated(home screen, int item, String name, String category, String toast) throws Exception {
        Fragment master = openDrawerItem(screen, item);
        master.getView().findViewById(R.id.btn_new_menu_k_cat).performClick();
        // et_rate sets apart the rated dialogs used by toppings and servings from the plain
        // dialogs used in create.
        Dialog dialog = dialogWith(R.id.et_rate);
        Spinner categories = dialog.findViewById(R.id.spn_cat);
        // The spinner fills after the dialog shows. The preselected entry is checked only once the
        // count is above zero.
        waitFor("the categories", () -> categories.getCount() > 0);
        assertEquals(category, categories.getSelectedItem().toString());
        MenuScreens.type(dialog, R.id.et_menu_k_cat_nm, name);
        // A rate typed as "20" is shown back as "20.00" in the details dialog.
        MenuScreens.type(dialog, R.id.et_rate, "20");
        MenuScreens.type(dialog, R.id.et_display_indx, "1");
        settle();
        dialog.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast(toast);
        return fragment(screen);
    }

    @Test
    public void toppingsServingsAndTheirCategoriesAreCreatedFromTheDrawer() throws Exception {
        home screen = openHome("no");
        create(screen, R.id.lay_topping_cat, R.id.btn_new_topping_cat, "Extras", "Topping Category Saved Successfully");
        Fragment f = createRated(screen, R.id.lay_topping, "Cheese", "Extras", "Topping Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_k_cat), "Cheese").getChildAt(2).performClick();
        Dialog details = dialogWith(R.id.txt_cr_name);
        // The creator's name appearing is taken as the sign that the details have loaded, before
        // any field is read.
        waitFor("the topping's details", () -> "Administrator".equals(MenuScreens.text(details.findViewById(R.id.txt_cr_name))));
        assertEquals("20.00", MenuScreens.text(details.findViewById(R.id.et_rate)));
        assertEquals("Extras", ((Spinner) details.findViewById(R.id.spn_cat)).getSelectedItem().toString());
        details.dismiss();

        // Serving categories use the same new-button id and the same "Category Saved Successfully"
        // toast as plain categories.
        create(screen, R.id.lay_ser_cat, R.id.btn_new_menu_k_cat, "Size", "Category Saved Successfully");
        f = createRated(screen, R.id.lay_ser, "Half Pint", "Size", "Serving Saved Successfully");
        assertEquals("Size", Backend.value("SELECT k.SerCatName FROM serving s JOIN serving_category k ON k.SerCatId = s.SerCatId"));

        // the modify dialog shows the name and category as they are, and saves the name unchanged
        Backend.exec("INSERT INTO serving_category (hotel_id, SerCatName, DisplayIndex) VALUES (1, 'Bottle', 0)");
        // 'Bottle' is inserted before the dialog opens, so the spinner must reach two entries,
        // shown in the wait below.
        rowWith(f.getView().findViewById(R.id.tbl_menu_k_cat), "Half Pint").getChildAt(2).performClick();
        Dialog serving = dialogWith(R.id.txt_cr_name);
        Spinner categories = serving.findViewById(R.id.spn_cat);
        waitFor("the serving's details", () -> "Administrator".equals(MenuScreens.text(serving.findViewById(R.id.txt_cr_name)))
                && categories.getCount() == 2);
        assertEquals("Half Pint", MenuScreens.text(serving.findViewById(R.id.et_menu_k_cat_nm)));
        assertEquals("Size", categories.getSelectedItem().toString());
        // The modifier field stays empty because this serving has not been modified yet.
        assertEquals("", MenuScreens.text(serving.findViewById(R.id.txt_md_name)));
        // Saving with nothing changed must keep the name and category exactly as they were.
        serving.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast("Serving Modified Successfully");
        assertEquals("Half Pint|Size", Backend.value("SELECT CONCAT(s.ServingName, '|', k.SerCatName) FROM serving s"
                + " JOIN serving_category k ON k.SerCatId = s.SerCatId"));

        // A new dialog now preselects Bottle. The lower-case "half pint" still clashes with "Half
        // Pint" and is refused.
        createRated(screen, R.id.lay_ser, "half pint", "Bottle", "This Serving is Already Added");
    }
}
