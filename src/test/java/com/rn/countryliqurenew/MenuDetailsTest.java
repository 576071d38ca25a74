package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.MenuScreens.confirm;
import static com.rn.countryliqurenew.MenuScreens.fragment;
import static com.rn.countryliqurenew.MenuScreens.rowWith;
import static com.rn.countryliqurenew.MenuScreens.started;
import static com.rn.countryliqurenew.MenuScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** Menu details for ordering, the per-item kitchen/KOT/APS flags, codes and names, rates and screen settings. */
public class MenuDetailsTest extends JobTestBase {

    static void items() throws Exception {
        Backend.exec("INSERT INTO menu_sub_category (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (1, 1, 'South Indian')");
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuSubCategoryID) VALUES"
                + " (1, 1, 'Masala Dosa', 1), (2, 1, 'Idli', 1)");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (1, 1, 120), (2, 1, 60)");
    }

    @Test
    public void theOrderingDetailsOfAnItemAreListedSearchedAndUpdated() throws Exception {
        items();
        home screen = openHome("no");
        screen.expandableButton_menu_details_for_ordering.performClick();
        View page = fragment(screen).getView();
        assertEquals("2|Masala Dosa|No|No|No|No|No", MenuScreens.text(rowWith(page.findViewById(R.id.tbl_menus), "Masala Dosa")));

        page.findViewById(R.id.lay_search_menu).performClick();
        search_menu search = Robolectric.buildActivity(search_menu.class, started(screen, search_menu.class)).setup().get();
        RecyclerView found = search.findViewById(R.id.card_recycler_view);
        waitFor("the searchable menus", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        search.searchView.setQuery("dos", false);
        waitFor("the filtered menus", () -> found.getAdapter().getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 480, 800);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = started(search, update_menu.class);
        assertEquals("1", details.getStringExtra("menu_id"));

        update_menu update = Robolectric.buildActivity(update_menu.class, details).setup().get();
        waitFor("the item's details", () -> "Masala Dosa".equals(MenuScreens.text(update.findViewById(R.id.txt_menu_name))));
        type(update, R.id.et_menu_type, "Veg");
        type(update, R.id.et_description, "Crisp rice crepe");
        click(update, R.id.chk_recommended);
        click(update, R.id.btn_menu_save);
        Intent back = started(update, home.class);
        assertEquals("Saved Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("menu_details", back.getStringExtra("frg_flag"));
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout list = fragment(again).getView().findViewById(R.id.tbl_menus);
        assertEquals("2|Masala Dosa|Yes|Veg|Crisp rice crepe|No|No|No", MenuScreens.text(rowWith(list, "Masala Dosa")));
    }
}
