/*
 * Drives the login, home and licence screens end to end against the backend: each test seeds or
 * changes rows through Backend.exec, builds the activity, waits for its asynchronous work, then
 * checks the shared login preferences, the views and the intents the screens start. The tests rely
 * on JobTestBase helpers: logIn and openHome give the intent or screen after a real login, waitFor
 * polls a condition, and shown reports a view's visibility.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class SessionTest extends JobTestBase {

    @Test
    public void loginWritesTheHotelAndUserPreferencesAndOpensHome() throws Exception {
        // Each preference below is read with an empty default, so a key the login never wrote
        // fails its comparison instead of throwing.
        Intent home = logIn();
        assertEquals("no", home.getStringExtra("frg_flag"));
        assertEquals("1", splash.loginPreferences.getString("hotel_id", ""));
        assertEquals("1", splash.loginPreferences.getString("login_id", ""));
        assertEquals("Administrator", splash.loginPreferences.getString("display_nm", ""));
        assertEquals("Green Valley Restaurant", splash.loginPreferences.getString("hotel_name", ""));
        assertEquals("GV", splash.loginPreferences.getString("billprefix", ""));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() throws Exception {
        // The empty-password check is made before any request, so its toast can be asserted at
        // once; the wrong-password answer only comes back later and has to be waited for.
        login screen = Robolectric.buildActivity(login.class).setup().get();
        type(screen, R.id.et_user_name, "admin");
        click(screen, R.id.btn_login);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_password, "wrong");
        click(screen, R.id.btn_login);
        waitFor("the login answer", () -> "Invalid User Name or Password".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity and a still-empty hotel_id together show that the failed login
        // neither left the screen nor wrote the preferences.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", splash.loginPreferences.getString("hotel_id", ""));
    }

    @Test
    public void homeShowsTheDrawerItemsTheRightsAllowAndThePlanExpiredDialog() throws Exception {
        // The right is removed before home is built, so the drawer is laid out without the tax
        // item while the paymode item, whose right is untouched, stays visible.
        Backend.exec("DELETE FROM user_rights WHERE user_id = 1 AND right_key = 'Form_tax'");
        home screen = openHome("no");
        assertFalse(shown(screen.expandableButton_tax));
        assertTrue(shown(screen.expandableButton_paymode));

        // The same support number must appear in the dialog and, after following its button, on
        // the licence details screen opened with the intent that click starts.
        Dialog expired = planExpiredDialog();
        assertEquals("9822000099", ((TextView) expired.findViewById(R.id.txt_contact_no)).getText().toString());
        expired.findViewById(R.id.btn_view_li).performClick();
        Intent licence = shadowOf(screen).getNextStartedActivity();
        license_details details = Robolectric.buildActivity(license_details.class, licence).setup().get();
        waitFor("the plan state", () -> ((TextView) details.findViewById(R.id.txt_plan_status)).getText().length() > 0);
        assertEquals("Expired", ((TextView) details.findViewById(R.id.txt_plan_status)).getText().toString());
        assertEquals("9822000099", ((TextView) details.findViewById(R.id.txt_contact_no)).getText().toString());
    }

    /**
     * Scans every dialog shown so far and answers the first one still showing that holds the
     * view-licence button, so the dialog is found by its layout and not by its title or order.
     */
    static Dialog planExpiredDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_view_li) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no plan-expired dialog");
    }

    @Test
    public void homeSyncsTheMenuIntoTheLocalTables() throws Exception {
        // One sub-category, one dish linked to it and that dish's rate for outlet 1 are seeded, so
        // the counts of 1 and the rate "180" show each table was copied by the sync.
        Backend.exec("INSERT INTO menu_sub_category (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (7, 1, 'Starters')");
        Backend.exec("INSERT INTO menu (MenuID, hotel_id, MenuName, MenuSubCategoryID) VALUES (11, 1, 'Paneer Tikka', 7)");
        Backend.exec("INSERT INTO menu_rate (MenuId, OutletID, Rate) VALUES (11, 1, 180)");
        openHome("no");
        // The sync runs asynchronously; save_data turning "YES" is the signal the test waits on
        // before reading the local tables.
        waitFor("the menu sync", () -> splash.loginPreferences.getString("save_data", "").equals("YES"));

        DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // The getters fill the static lists sub_cats and dish_list, so each must be called before
        // its size is checked.
        db.getAll_local_sub_cats();
        assertEquals(1, DatabaseHelper.sub_cats.size());
        db.getAll_local_dishes("1");
        assertEquals(1, DatabaseHelper.dish_list.size());
        assertEquals("180", db.get_menu_rate("1", "11"));
    }

    @Test
    public void theTablesBoardListsTheOutletsTablesAndMarksRunningOnes() throws Exception {
        // Two tables in outlet 1 and one KOT on table 2 give two tiles, of which exactly one
        // counts as running.
        Backend.exec("INSERT INTO dining_table (TableID, hotel_id, outlet_id, TableName) VALUES (1, 1, 1, 'T1'), (2, 1, 1, 'T2')");
        Backend.exec("INSERT INTO kot (hotel_id, KotNo, outlet_id, table_id, user_id) VALUES (1, 1, 1, 2, 1)");
        home screen = openHome("no");
        frg_running_tables board = (frg_running_tables) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView tiles = board.getView().findViewById(R.id.RecyclerView_table);
        waitFor("the table tiles", () -> tiles.getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) board.getView().findViewById(R.id.txt_running_count)).getText().toString());
    }

    @Test
    public void logoutClearsThePreferencesAndOpensLogin() throws Exception {
        home screen = openHome("no");
        screen.expandableButton_logout.performClick();
        // Started intents with no component are dropped until an explicit one appears; peek keeps
        // that one queued, so the assertion below still receives it.
        waitFor("login", () -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadowOf(screen).getNextStartedActivity();
                next = shadowOf(screen).peekNextStartedActivity();
            }
            return next != null;
        });
        assertEquals(login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", splash.loginPreferences.getString("hotel_id", ""));
        // Logging out must also reset the user's login status in the backend, not only clear the
        // local preferences.
        assertEquals("0", Backend.value("SELECT LoginStatusid FROM users WHERE Userid = 1"));
    }

    @Test
    public void homeLogsOutAUserTheBackendReportsInactive() throws Exception {
        // The user is logged in while still active and marked inactive only afterwards, so the
        // check that home makes when it is built is what ends the session, shown by hotel_id being
        // emptied.
        Intent intent = logIn();
        Backend.exec("UPDATE users SET Statusid = 0 WHERE Userid = 1");
        home screen = Robolectric.buildActivity(home.class, intent).setup().get();
        waitFor("the forced logout", () -> splash.loginPreferences.getString("hotel_id", "").isEmpty());
    }
}
