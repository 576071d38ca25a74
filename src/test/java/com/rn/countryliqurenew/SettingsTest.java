/*
 * Runs the sales settings through a full save and reload. The settings fragment is opened from
 * home's drawer, one box is toggled and submitted, and the intent that submit starts rebuilds
 * home. Reopening the settings then shows whether the change was stored, and going back checks
 * that the tables board now shows the order confirmation tile.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends JobTestBase {

    @Test
    public void salesSettingsSavedChangeWhatTheTablesBoardShows() throws Exception {
        home screen = openHome("no");
        frg_settings_selection settings = Screens.open(screen, screen.lay_hotel_settings, frg_settings_selection.class);
        TableLayout table = settings.getView().findViewById(R.id.tbl_settings);
        waitFor("the settings", () -> Screens.row(table, "Customer Ordering") != null);
        assertFalse(Screens.box(table, "Customer Ordering").isChecked());
        assertTrue(Screens.box(table, "Discount").isChecked());

        // Clicking toggles the box, so this turns Customer Ordering on from the unchecked state
        // asserted above.
        Screens.box(table, "Customer Ordering").performClick();
        settings.getView().findViewById(R.id.btn_submit).performClick();
        // The intent started by the save is kept so that the next home can be built from it, as
        // the app itself would.
        Intent next = nextStarted(screen);
        waitFor("the toast", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

        home again = Robolectric.buildActivity(home.class, next).setup().get();
        // A non-empty support number is taken as the sign that the new home has loaded its
        // settings before its drawer is used.
        waitFor("home's settings", () -> !again.SupportContactNo.isEmpty());
        frg_settings_selection reopened = Screens.open(again, again.lay_hotel_settings, frg_settings_selection.class);
        TableLayout table2 = reopened.getView().findViewById(R.id.tbl_settings);
        waitFor("the settings", () -> Screens.row(table2, "Customer Ordering") != null);
        assertTrue(Screens.box(table2, "Customer Ordering").isChecked());
        // Discount was not touched, so it staying checked shows the save did not reset the other
        // settings.
        assertTrue(Screens.box(table2, "Discount").isChecked());

        reopened.getView().findViewById(R.id.btn_back).performClick();
        waitFor("the tables board", () -> Screens.shown(again) instanceof frg_running_tables && Screens.shown(again).getView() != null);
        waitFor("the order confirmation tile", () -> shown(Screens.shown(again).getView().findViewById(R.id.lay_order_confirmation)));
    }
}
