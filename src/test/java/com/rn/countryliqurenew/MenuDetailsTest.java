/*
 * Drives the menu-maintenance screens end to end under Robolectric against a seeded backend: the
 * ordering-details list with search and update, the kitchen/KOT/APS flag screen, the name, code
 * and alias screen, the GST, single and bulk rate screens, and the ordering screen's font size.
 * Each test seeds rows through Backend.exec, opens home and clicks a drawer item. It then builds
 * by hand the activity whose intent home or the previous screen started, because Robolectric does
 * not launch started activities itself. Results are read from toasts, rebuilt lists, returned
 * intent extras and direct backend queries.
 */
package com.rn.countryliqurenew;

import static com.rn.countryliqurenew.MenuScreens.confirm;
import static com.rn.countryliqurenew.MenuScreens.fragment;
import static com.rn.countryliqurenew.MenuScreens.rowWith;
import static com.rn.countryliqurenew.MenuScreens.started;
import static com.rn.countryliqurenew.MenuScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * Seeds one sub-category with two items, each priced on outlet 1: Masala Dosa at 120 and Idli
     * at 60. Tests in both classes rely on these IDs and rates.
     */
    static void items() throws Exception {
        Backend.exec("INSERT INTO menu_sub_category (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (1, 1, 'South Indian')");
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuPrintingName, MenuSubCategoryID) VALUES"
                + " (1, 1, 'Masala Dosa', 'Masala Dosa', 1), (2, 1, 'Idli', 'Idli', 1)");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (1, 1, 120), (2, 1, 60)");
    }

    @Test
    public void theOrderingDetailsOfAnItemAreListedSearchedAndUpdated() throws Exception {
        items();
        home screen = openHome("no");
        screen.expandableButton_menu_details_for_ordering.performClick();
        View page = fragment(screen).getView();
        // Every yes/no column of a freshly seeded item reads No; the row is found by name, not by
        // position.
        assertEquals("2|Masala Dosa|No|No|No|No|No", MenuScreens.text(rowWith(page.findViewById(R.id.tbl_menus), "Masala Dosa")));

        page.findViewById(R.id.lay_search_menu).performClick();
        search_menu search = Robolectric.buildActivity(search_menu.class, started(screen, search_menu.class)).setup().get();
        RecyclerView found = search.findViewById(R.id.card_recycler_view);
        // The adapter is set asynchronously, so the test waits for it to exist and hold both
        // seeded items before filtering.
        waitFor("the searchable menus", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        // Typing "dos" matches only Masala Dosa; false keeps it a live filter rather than a
        // submitted query.
        search.searchView.setQuery("dos", false);
        waitFor("the filtered menus", () -> found.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        found.measure(0, 0);
        found.layout(0, 0, 480, 800);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = started(search, update_menu.class);
        // The chosen row passes its menu ID as a string extra; 1 is Masala Dosa's seeded MenuID.
        assertEquals("1", details.getStringExtra("menu_id"));

        update_menu update = Robolectric.buildActivity(update_menu.class, details).setup().get();
        waitFor("the item's details", () -> "Masala Dosa".equals(MenuScreens.text(update.findViewById(R.id.txt_menu_name))));
        type(update, R.id.et_menu_type, "Veg");
        type(update, R.id.et_description, "Crisp rice crepe");
        // This tick is the Yes that appears after the name in the reloaded row, with the typed
        // type and description beside it.
        click(update, R.id.chk_recommended);
        click(update, R.id.btn_menu_save);
        // Saving starts home, and its frg_flag extra tells the rebuilt home which fragment to
        // show, so home is rebuilt from that very intent.
        Intent back = started(update, home.class);
        assertEquals("Saved Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("menu_details", back.getStringExtra("frg_flag"));
        home again = Robolectric.buildActivity(home.class, back).setup().get();
        TableLayout list = fragment(again).getView().findViewById(R.id.tbl_menus);
        assertEquals("2|Masala Dosa|Yes|Veg|Crisp rice crepe|No|No|No", MenuScreens.text(rowWith(list, "Masala Dosa")));
    }

    @Test
    public void anItemWhoseDetailsFailToLoadCannotBeSavedOverWithBlanks() throws Exception {
        items();
        logIn();
        // The screen is opened directly with the menu_id extra, skipping the list, so only the
        // failed load is tested.
        Intent details = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), update_menu.class).putExtra("menu_id", "1");
        // The controller is built before the address is swapped, so only setup, which runs
        // creation and the first load, sees the unreachable address.
        org.robolectric.android.controller.ActivityController<update_menu> opening = Robolectric.buildActivity(update_menu.class, details);
        String address = splash.ip_address;
        splash.ip_address = "127.0.0.1:1"; // nothing listens here: the details fail to load, the save would still reach the server
        update_menu update = opening.setup().get();
        settle();
        // splash.ip_address is static, so it is put back at once to keep later tests on the
        // working backend.
        splash.ip_address = address;
        assertEquals("Unable to connect", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The disabled save button is what keeps the blank fields from being written over the
        // stored item.
        assertFalse(update.findViewById(R.id.btn_menu_save).isEnabled());
    }

    /** Opens a settings screen from its drawer item and waits for its first load. */
    static <T extends android.app.Activity> T open(home screen, View item, Class<T> cls) throws Exception {
        item.performClick();
        // The intent is the one home started for the item, so any extras home set reach the
        // screen; setup takes it through create, start and resume.
        return Robolectric.buildActivity(cls, started(screen, cls)).setup().get();
    }

    @Test
    public void kitchenKotApsFlagsAndCodesAliasesAndPrintingNamesAreSavedPerItem() throws Exception {
        items();
        home screen = openHome("no");
        kitchen_screen_modify flags = open(screen, screen.expandableButton_kitchen_screen, kitchen_screen_modify.class);
        // Both checkbox lists fill once the two seeded items load; the first item's kitchen flag
        // starts ticked.
        waitFor("the items' flags", () -> flags.all_chks.size() == 2);
        assertTrue(flags.all_chks.get(0).isChecked());
        // One click unticks the first item's kitchen flag; the next ticks the second item's APS
        // flag.
        flags.all_chks.get(0).performClick();
        flags.all_chks_aps.get(1).performClick();
        click(flags, R.id.btn_submit);
        waitForToast("Saved Successfully");
        // Reopening from the drawer builds a fresh screen, so the flags checked below come from
        // the backend, not from the old views.
        started(flags, home.class);
        kitchen_screen_modify again = open(screen, screen.expandableButton_kitchen_screen, kitchen_screen_modify.class);
        waitFor("the saved flags", () -> again.all_chks.size() == 2);
        // For the first item the kitchen flag is now off, KOT, untouched here, reads true, and APS
        // stays off.
        assertEquals("false|true|false", again.all_chks.get(0).isChecked() + "|" + again.all_chks_kot.get(0).isChecked()
                + "|" + again.all_chks_aps.get(0).isChecked());
        assertTrue(again.all_chks_aps.get(1).isChecked());

        menu_sequence names = open(screen, screen.expandableButton_change_menu_sequence, menu_sequence.class);
        waitFor("the codes", () -> names.allEds_code.size() == 2);
        // The second row's name, code and alias are changed together and saved in one submit.
        names.allEds.get(1).setText("M. Dosa");
        names.allEds_code.get(1).setText("101");
        names.allEds_alise.get(1).setText("MD");
        click(names, R.id.btn_submit);
        waitForToast("Save Successfully");
        // The screen reloads after saving; the wait ends only when the code field shows 101 again,
        // so the assertions read reloaded values.
        waitFor("the reloaded codes", () -> names.allEds_code.size() == 2 && "101".equals(names.allEds_code.get(1).getText().toString()));
        assertEquals("M. Dosa|MD", names.allEds.get(1).getText() + "|" + names.allEds_alise.get(1).getText());
        // The report table groups items under their sub-category, so the seeded South Indian
        // heading must appear.
        assertTrue(MenuScreens.rows(names.findViewById(R.id.tbl_menu_reg_report)).contains("South Indian"));
    }

    @Test
    public void outletRatesAreChangedWithGstOneByOneAndInBulk() throws Exception {
        items();
        home screen = openHome("no");
        gst_menu_rate_change gst = open(screen, screen.expandableButton_gst_rate, gst_menu_rate_change.class);
        waitFor("the outlet's menu", () -> gst.allEds.size() == 2);
        // The GST field shows the outlet rate plus five percent: Masala Dosa's 120 × 1.05 =
        // 126.00, at index 1 of the list.
        assertEquals("126.00", gst.allEds.get(1).getText().toString());
        click(gst, R.id.btn_submit);
        waitForToast("Save Successfully");
        // Submitting unchanged writes the shown GST-inclusive figure back as the stored rate, so
        // 120 becomes 126.00.
        assertEquals("126.00", Backend.value("SELECT Rate FROM menu_rate WHERE MenuId = 1"));

        menu_rate_change rates = open(screen, screen.expandableButton_menu_rate_change, menu_rate_change.class);
        TableLayout list = rates.findViewById(R.id.tbl_menu_reg);
        assertEquals("Masala Dosa|126.00|126.00", MenuScreens.text(rowWith(list, "Masala Dosa")));
        // An empty rate is refused with a toast before any save, so no wait is needed here.
        rates.allEds.get(0).setText("");
        click(rates, R.id.btn_submit);
        assertEquals("Please Enter Proper Rate", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Index 0 is Idli, whose 60 becomes 65; the reloaded list shows it with two decimals.
        rates.allEds.get(0).setText("65");
        click(rates, R.id.btn_submit);
        waitForToast("Save Successfully");
        waitFor("the saved rate", () -> MenuScreens.text(rowWith(list, "Idli")).equals("Idli|65.00|65.00"));

        bulk_rate_change bulk = open(screen, screen.expandableButton_bulk_menu_rate, bulk_rate_change.class);
        TableLayout all = bulk.findViewById(R.id.tbl_menu_reg);
        rowWith(all, "Idli");
        click(bulk, R.id.btn_submit);
        assertEquals("Please Enter Percentage", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Typing the percentage recomputes the preview column before anything is saved: 65 lowered
        // by 10% is 65 × 0.9 = 58.50.
        type(bulk, R.id.et_per, "-10");
        assertEquals("Idli|65.00|58.50", MenuScreens.text(rowWith(all, "Idli")));
        click(bulk, R.id.btn_submit);
        waitForToast("Save Successfully");
        // Saving applies the percentage to each item: Masala Dosa's 126.00 × 0.9 = 113.40; only
        // the prefix is checked.
        waitFor("the lowered rates", () -> MenuScreens.text(rowWith(all, "Masala Dosa")).startsWith("Masala Dosa|113.40|"));
    }

    @Test
    public void theRateWithoutGstIsTheRateWithGstDividedByOnePointZeroFive() throws Exception {
        items();
        home screen = openHome("no");
        gst_menu_rate_change gst = open(screen, screen.expandableButton_gst_rate, gst_menu_rate_change.class);
        waitFor("the outlet's menu", () -> gst.allEds.size() == 2);
        // Typing 105 into the GST-inclusive field updates the plain rate at once: 105 ÷ 1.05 =
        // 100.00.
        gst.allEds.get(0).setText("105");
        assertEquals("100.00", gst.alltext_views_without_gst.get(0).getText().toString());
    }

    @Test
    public void theRatesOfASecondOutletStayShownAfterTheyAreSaved() throws Exception {
        items();
        // A second outlet, Bar, with its own rates: Masala Dosa 150, Idli 80.
        Backend.exec("INSERT INTO outlet (OutletID, hotel_id, OutletName, DisplayIndex) VALUES (2, 1, 'Bar', 2)");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (1, 2, 150), (2, 2, 80)");
        home screen = openHome("no");
        menu_rate_change rates = open(screen, screen.expandableButton_menu_rate_change, menu_rate_change.class);
        TableLayout list = rates.findViewById(R.id.tbl_menu_reg);
        rowWith(list, "Idli");
        // Position 1 of the spinner is Bar; changing it reloads the table with that outlet's
        // rates.
        rates.spn_outlet.setSelection(1);
        waitFor("the bar's rates", () -> MenuScreens.text(rowWith(list, "Idli")).equals("Idli|80.00|80.00"));
        rates.allEds.get(0).setText("85");
        click(rates, R.id.btn_submit);
        waitForToast("Save Successfully");
        waitFor("the bar's saved rate", () -> MenuScreens.text(rowWith(list, "Idli")).equals("Idli|85.00|85.00"));
        // The screen reloads after saving yet keeps Bar selected, so the row shows Bar's 85.00
        // rather than outlet 1's rate.
        assertEquals("Bar", rates.spn_outlet.getSelectedItem().toString());
    }

    @Test
    public void theOrderingScreensFontSizeIsSavedAndAppliedToTheItemNames() throws Exception {
        home screen = openHome("no");
        menu_screen_settings settings = open(screen, screen.lay_screen_settings, menu_screen_settings.class);
        // No font size is stored yet, so the field starts at 0.
        assertEquals("0", MenuScreens.text(settings.findViewById(R.id.et_font_size)));
        // A non-numeric size is refused with a toast and nothing is saved.
        type(settings, R.id.et_font_size, "x");
        click(settings, R.id.btn_submit);
        assertEquals("Please Enter Proper Font Size", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(settings, R.id.et_font_size, "22");
        click(settings, R.id.btn_submit);
        assertEquals("Saved Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("No", started(settings, home.class).getStringExtra("frg_flag"));

        java.util.ArrayList<dishes> menu = new java.util.ArrayList<>();
        // A one-item list for the ordering adapter; getView builds the row with the saved size
        // applied to the name.
        menu.add(new dishes("Idli", "2", "", "60", "0", "0", "1", "1", "0"));
        View row = new dish_adapter(menu, screen).getView(0, null, new android.widget.LinearLayout(screen));
        // The saved 22 comes back as the name's text size, within a small float tolerance.
        assertEquals(22f, ((android.widget.TextView) row.findViewById(R.id.name_disp)).getTextSize(), 0.01f);
    }
}
