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
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import backend.Backend;

/** Menu groups, item groups, categories, sub-categories, servings, toppings and their categories. */
public class MenuMastersTest extends JobTestBase {

    /** Opens a master from the drawer, saves a new entry through its dialog and answers the reloaded screen. */
    static Fragment create(home screen, int item, int newButton, String name, String toast) throws Exception {
        Fragment master = openDrawerItem(screen, item);
        master.getView().findViewById(newButton).performClick();
        Dialog dialog = dialogWith(R.id.et_menu_k_cat_nm);
        MenuScreens.type(dialog, R.id.et_menu_k_cat_nm, name);
        MenuScreens.type(dialog, R.id.et_display_indx, "1");
        dialog.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast(toast);
        return fragment(screen);
    }

    @Test
    public void groupsCategoriesAndSubCategoriesAreCreatedFromTheDrawer() throws Exception {
        home screen = openHome("no");
        Fragment f = create(screen, R.id.lay_menu_grp, R.id.btn_new_menu_grp, "Beverages", "Menu Group Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_grp), "Beverages");
        f = create(screen, R.id.lay_item, R.id.btn_new_item_grp, "Liquor", "Item Group Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_item_grp), "Liquor");
        f = create(screen, R.id.lay_cat, R.id.btn_new_menu_k_cat, "Veg", "Category Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_k_cat), "Veg");
        f = create(screen, R.id.lay_subcat, R.id.btn_new_menu_sub, "Starters", "Sub Category Saved Successfully");
        rowWith(f.getView().findViewById(R.id.tbl_menu_sub), "Starters");
        assertEquals("Starters", Backend.value("SELECT MenuSubCategoryName FROM menu_sub_category WHERE CreatedBy = 1"));
    }

    @Test
    public void aMasterRejectsADuplicateNameAndIsModifiedDeletedAndActivated() throws Exception {
        Backend.exec("INSERT INTO menu_group (GroupID, hotel_id, GroupName, display_index) VALUES (1, 1, 'Food', 1)");
        home screen = openHome("no");
        create(screen, R.id.lay_menu_grp, R.id.btn_new_menu_grp, "food", "This Menu Group is Already Added");
        dialogWith(R.id.et_menu_k_cat_nm).dismiss();

        Fragment f = fragment(screen);
        TableLayout list = f.getView().findViewById(R.id.tbl_menu_grp);
        rowWith(list, "Food").getChildAt(2).performClick();
        Dialog dialog = dialogWith(R.id.txt_cr_name);
        waitFor("the group's details", () -> "Food".equals(MenuScreens.text(dialog.findViewById(R.id.et_menu_k_cat_nm))));
        MenuScreens.type(dialog, R.id.et_menu_k_cat_nm, "Main Course");
        dialog.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast("Menu Group Modified Successfully");

        f = fragment(screen);
        list = f.getView().findViewById(R.id.tbl_menu_grp);
        rowWith(list, "Main Course").getChildAt(3).performClick();
        confirm();
        waitForToast("Menu Group Deleted Successfully");
        f = fragment(screen);
        View page = f.getView();
        waitFor("the empty list", () -> shown(page.findViewById(R.id.txt_notfound)));
        page.findViewById(R.id.btn_view_deleted).performClick();
        rowWith(page.findViewById(R.id.tbl_menu_grp_deleted), "Main Course").getChildAt(2).performClick();
        confirm();
        waitForToast("Menu Group Activated Successfully");
        rowWith(fragment(screen).getView().findViewById(R.id.tbl_menu_grp), "Main Course");
        assertEquals("1", Backend.value("SELECT ModifiedBy FROM menu_group WHERE GroupID = 1"));
    }
}
