/*
 * Opens home's about and other-products entries and checks that each screen shows the app's
 * details and the hotel and support details held by the backend.
 */
package com.rn.countryliqurenew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends JobTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutAndOtherProductsShowWhatTheAppAndBackendHold() throws Exception {
        home screen = openHome("no");
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // home's storage permission request
        }
        screen.findViewById(R.id.expandableButton_about).performClick();
        // nextStarted returns the intent that home just started, so the about screen is built from
        // exactly what the click sent.
        about_us about = Robolectric.buildActivity(about_us.class, nextStarted(screen)).setup().get();
        assertEquals("Country Liquor", text(about, R.id.txt_app_name));
        assertEquals("App Version :1.12", text(about, R.id.txt_app_version));
        assertEquals("POS Team", text(about, R.id.txt_softby));
        assertEquals("Green Valley Restaurant", text(about, R.id.txt_hotel_nm));
        assertEquals("MG Road Pune 411001", text(about, R.id.txt_address));

        screen.findViewById(R.id.expandableButton_other_pro).performClick();
        our_other_pro other = Robolectric.buildActivity(our_other_pro.class, nextStarted(screen)).setup().get();
        assertEquals("POS Team", text(other, R.id.txt_softby));
        // Polled instead of asserted at once because the contact number is filled in only after
        // the screen's setup has returned.
        waitFor("the support contact", () -> text(other, R.id.txt_contact_no).equals("9822000099"));
    }
}
