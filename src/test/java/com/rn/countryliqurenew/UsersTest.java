/*
 * Robolectric tests drive the user-management screens end to end against the backend database:
 * adding and editing a user from the user list, refusing a taken user name, forcing out a
 * deactivated user, per-user form rights and per-user module rights. Each test builds an activity,
 * follows the Intent that screen started into the next activity, and then waits on toasts, table
 * rows or preferences. Login state is kept in splash's static preferences, so tests seed it or
 * read it there directly. The unqualified helpers, such as openHome, waitFor, type, click,
 * nextStarted, shown and settle, are inherited from JobTestBase.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;

public class UsersTest extends JobTestBase {

    /**
     * Polls through waitFor until the latest toast's text equals the given text; calling equals on
     * the expected text means an empty toast history reads as false and does not throw.
     */
    private static void waitToast(String text) throws Exception {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserMadeInTheUserListCanLogInAndIsModifiedThere() throws Exception {
        home screen = openHome("no");
        frg_user_master users = Screens.open(screen, screen.findViewById(R.id.expandableButton_create_user), frg_user_master.class);
        TableLayout table = users.getView().findViewById(R.id.tbl_users);
        // The seeded Administrator row appearing shows the list has finished loading, so the New
        // button is tapped on a filled screen.
        waitFor("the users", () -> Screens.row(table, "Administrator") != null);

        users.getView().findViewById(R.id.btn_new_user).performClick();
        // add_user is built from the Intent that home started, so it gets the same extras it would
        // get on a device.
        add_user add = Robolectric.buildActivity(add_user.class, nextStarted(screen)).setup().get();
        type(add, R.id.et_user_name, "ravi");
        type(add, R.id.et_name, "Ravi Kumar");
        type(add, R.id.et_password, "ravi123");
        type(add, R.id.et_confirm_password, "ravi123");
        type(add, R.id.et_phone_no, "9822000005");
        type(add, R.id.et_forget_ans_one, "Tom");
        type(add, R.id.et_forget_pass_ans_two, "Pune");
        click(add, R.id.btn_save_user);
        // The save starts home's Intent before the toast is checked; its frg_flag "users" is what
        // makes the rebuilt home below open the user list again.
        Intent back = nextStarted(add);
        waitToast("Saved Successfully");
        assertEquals("users", back.getStringExtra("frg_flag"));

        home again = Robolectric.buildActivity(home.class, back).setup().get();
        waitFor("the user list", () -> Screens.shown(again) instanceof frg_user_master && Screens.shown(again).getView() != null);
        TableLayout table2 = Screens.shown(again).getView().findViewById(R.id.tbl_users);
        waitFor("the new user", () -> Screens.row(table2, "Ravi Kumar") != null);
        // The same row must also match the login name "ravi", not only the display name.
        assertNotNull(Screens.row(table2, "ravi"));

        // Drains every queued start so that nextStarted below returns the modify_user Intent and
        // not an earlier one.
        while (shadowOf(again).getNextStartedActivity() != null) {
            // home's storage permission request
        }
        // The cell at index 3 of the user's row is the one that opens modify_user for that user.
        Screens.row(table2, "Ravi Kumar").getChildAt(3).performClick();
        modify_user modify = Robolectric.buildActivity(modify_user.class, nextStarted(again)).setup().get();
        EditText name = modify.findViewById(R.id.et_name);
        waitFor("the user's details", () -> name.getText().toString().equals("Ravi Kumar"));
        // The edit form comes prefilled: confirm password holds the stored password as plain text,
        // the password field stays masked, created-by names the logged-in Administrator, and
        // modified-by is empty for a user never edited.
        assertEquals("ravi123", ((EditText) modify.findViewById(R.id.et_confirm_password)).getText().toString());
        assertTrue(((EditText) modify.findViewById(R.id.et_password)).getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod);
        assertEquals("Administrator", ((android.widget.TextView) modify.findViewById(R.id.txt_cr_name)).getText().toString());
        assertEquals("", ((android.widget.TextView) modify.findViewById(R.id.txt_md_name)).getText().toString());
        name.setText("Ravi K");
        type(modify, R.id.et_password, "ravi456");
        type(modify, R.id.et_confirm_password, "ravi456");
        click(modify, R.id.btn_save_user);
        assertEquals("users", nextStarted(modify).getStringExtra("frg_flag"));
        waitToast("Modified Successfully");

        // Logging in with the new password and reading display_nm proves the edit reached the
        // stored user, not only the form.
        Screens.logInAs("ravi", "ravi456");
        assertEquals("Ravi K", splash.loginPreferences.getString("display_nm", ""));
    }

    @Test
    public void theUserListOutlivesAReplyWithoutRowsAndBeingLeftEarly() throws Exception {
        home screen = openHome("no");
        androidx.fragment.app.FragmentManager fragments = screen.getSupportFragmentManager();
        // The list is replaced by a blank fragment right after opening, so its first load finishes
        // with no screen to fill; settle lets that happen before the next step.
        fragments.beginTransaction().replace(R.id.content_frame, new frg_user_master()).commitNow();
        fragments.beginTransaction().replace(R.id.content_frame, new androidx.fragment.app.Fragment()).commitNow();
        settle();
        // The server from emptyAnswers only runs while the second list loads; that reply has no
        // rows, so txt_notfound has to become visible.
        HttpServer server = emptyAnswers();
        fragments.beginTransaction().replace(R.id.content_frame, new frg_user_master()).commitNow();
        settle();
        server.stop(0);
        assertTrue(shown(Screens.shown(screen).getView().findViewById(R.id.txt_notfound)));
    }

    @Test
    public void aUserNameAlreadyTakenIsNotSaved() throws Exception {
        // Seeds hotel 1 and login 1 so add_user can be built directly, without going through
        // login.
        splash.loginPrefsEditor.putString("hotel_id", "1").putString("login_id", "1").commit();
        add_user add = Robolectric.buildActivity(add_user.class).setup().get();
        type(add, R.id.et_user_name, "admin");
        type(add, R.id.et_name, "Second Admin");
        type(add, R.id.et_password, "x1");
        type(add, R.id.et_confirm_password, "x1");
        type(add, R.id.et_phone_no, "9822000006");
        type(add, R.id.et_forget_ans_one, "Tom");
        type(add, R.id.et_forget_pass_ans_two, "Pune");
        click(add, R.id.btn_save_user);
        // "admin" is already taken by the seeded user, so the save ends with this toast, starts no
        // screen and leaves the users table at one row.
        waitToast("Enable to Connect");
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals("1", Backend.value("SELECT COUNT(*) FROM users"));
    }

    @Test
    public void aUserSetInactiveIsLoggedOutByHomeAndCannotLogInAgain() throws Exception {
        // Statusid 1 makes Sita active, so her box starts ticked; logInAs hands back the Intent
        // her login would start home with.
        Backend.exec("INSERT INTO users (hotel_id, UserName, Password, UName, Statusid) VALUES (1, 'sita', 'sita123', 'Sita', 1)");
        Intent sitaHome = Screens.logInAs("sita", "sita123");

        user_settings activation = Robolectric.buildActivity(user_settings.class).setup().get();
        TableLayout table = activation.findViewById(R.id.table_users);
        waitFor("the users", () -> Screens.row(table, "Sita") != null);
        assertTrue(Screens.box(table, "Sita").isChecked());
        // Unticking Sita's box and submitting deactivates her.
        Screens.box(table, "Sita").performClick();
        click(activation, R.id.btn_submit);
        nextStarted(activation);
        waitToast("Saved Successfully");

        // Home rebuilt from Sita's login Intent has to clear hotel_id from the shared preferences
        // and set her LoginStatusid to 0; after that, the same name and password are refused.
        home screen = Robolectric.buildActivity(home.class, sitaHome).setup().get();
        waitFor("the forced logout", () -> splash.loginPreferences.getString("hotel_id", "").isEmpty());
        assertEquals("0", Backend.value("SELECT LoginStatusid FROM users WHERE UserName = 'sita'"));

        login again = Robolectric.buildActivity(login.class).setup().get();
        type(again, R.id.et_user_name, "sita");
        type(again, R.id.et_password, "sita123");
        click(again, R.id.btn_login);
        waitToast("Invalid User Name or Password");
    }

    @Test
    public void formRightsGivenToAUserShowOnlyThoseDrawerItems() throws Exception {
        // Sita becomes user 2 after the seeded admin and is given one right, Form_paymode.
        Backend.exec("INSERT INTO users (hotel_id, UserName, Password, UName) VALUES (1, 'sita', 'sita123', 'Sita')");
        Backend.exec("INSERT INTO user_rights (user_id, right_key) VALUES (2, 'Form_paymode')");
        home screen = openHome("no");
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's storage permission request
        }
        // Sita is picked while the admin's rights are still loading: both answers are in before either is drawn
        List<Runnable> loads = new ArrayList<>();
        // From here on every AsyncTask is parked in loads instead of running, so the test decides
        // when each rights load completes.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        screen.lay_hotel_authorities.performClick();
        StockScreens.frames();
        frg_authorities_selection rights = (frg_authorities_selection) Screens.shown(screen);
        Spinner users = rights.getView().findViewById(R.id.spn_user);
        TableLayout table = rights.getView().findViewById(R.id.tbl_settings);
        // Runs the parked tasks and frames until the spinner lists both users and a fresh load is
        // parked, giving up after 20 rounds; the parked load is left unrun.
        for (int i = 0; i < 20 && (users.getCount() < 2 || loads.isEmpty()); i++) {
            runAll(loads);
            StockScreens.frames();
        }
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // one selection, as on a device
        // Picking Sita queues her rights load beside the one still parked; the loop below gives it
        // up to 20 frames to appear.
        users.setSelection(1);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        for (int i = 0; i < 20 && loads.size() < 2; i++) {
            StockScreens.frames();
        }
        // The normal executor comes back and both parked loads run in the order they were queued;
        // the table must end up showing Sita's rights: Tax listed but unticked, Paymode ticked,
        // and no Master row.
        ShadowPausedAsyncTask.overrideExecutor(null);
        runAll(loads);
        waitFor("Sita's rights", () -> Screens.row(table, "Tax") != null && !Screens.box(table, "Tax").isChecked());
        assertTrue(Screens.box(table, "Paymode").isChecked());
        assertNull(Screens.row(table, "Master"));

        // The rights are swapped to Tax on and Paymode off; when Sita then logs in, home must show
        // the tax button and hide paymode, settings and authorities.
        Screens.box(table, "Tax").performClick();
        Screens.box(table, "Paymode").performClick();
        rights.getView().findViewById(R.id.btn_submit).performClick();
        nextStarted(screen);
        waitToast("Saved Successfully");

        home sita = Robolectric.buildActivity(home.class, Screens.logInAs("sita", "sita123")).setup().get();
        // Form_outlet being non-empty is taken as the sign that home has applied Sita's rights.
        waitFor("Sita's rights", () -> !sita.Form_outlet.isEmpty());
        assertTrue(shown(sita.expandableButton_tax));
        assertFalse(shown(sita.expandableButton_paymode));
        assertFalse(shown(sita.lay_hotel_settings));
        assertFalse(shown(sita.lay_hotel_authorities));
    }

    /**
     * Runs a copy of the parked tasks after clearing the list, so tasks parked while these run
     * wait for the next call and the list is not changed while it is walked.
     */
    private static void runAll(List<Runnable> loads) {
        List<Runnable> now = new ArrayList<>(loads);
        loads.clear();
        now.forEach(Runnable::run);
    }

    @Test
    public void moduleRightsAreSavedPerUser() throws Exception {
        home screen = openHome("no");
        frg_modules_selection modules = Screens.open(screen, screen.lay_modules, frg_modules_selection.class);
        TableLayout table = modules.getView().findViewById(R.id.tbl_settings);
        waitFor("the modules", () -> Screens.row(table, "Report") != null);
        // Tax has no row on the modules screen.
        assertNull(Screens.row(table, "Tax"));
        // Unticking Report and submitting restarts home; SupportContactNo being filled shows that
        // home's settings have loaded before the modules screen is reopened.
        Screens.box(table, "Report").performClick();
        modules.getView().findViewById(R.id.btn_submit).performClick();
        home again = Robolectric.buildActivity(home.class, nextStarted(screen)).setup().get();
        waitFor("home's settings", () -> !again.SupportContactNo.isEmpty());

        frg_modules_selection reopened = Screens.open(again, again.lay_modules, frg_modules_selection.class);
        TableLayout table2 = reopened.getView().findViewById(R.id.tbl_settings);
        waitFor("the modules", () -> Screens.row(table2, "Report") != null);
        // The reopened screen reads the saved state back: Report off, and Master untouched and
        // still on.
        assertFalse(Screens.box(table2, "Report").isChecked());
        assertTrue(Screens.box(table2, "Master").isChecked());
    }
}
